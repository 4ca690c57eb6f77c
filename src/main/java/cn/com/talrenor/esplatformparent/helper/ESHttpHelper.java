/*
 * Process-wide singleton that maps a response code to a HttpListener action. REUQEST_CODE_NO_LOGIN
 * calls noLogin and REUQEST_CODE_NO_LIMIT calls noJurisdiction. Any other code, or a null
 * listener, does nothing. The code and message fields are only set and read by callers; nothing in
 * this class uses them.
 */
package cn.com.talrenor.esplatformparent.helper;

import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.utils.L;

/**
 * http请求错误的判断
 */
public class ESHttpHelper {
    private static ESHttpHelper instance = null;
    private int code;
    private String message;

    private ESHttpHelper() {

    }

    /**
     * Synchronized, so two threads calling it for the first time still get a single instance.
     */
    public static synchronized ESHttpHelper getInstance() {
        if (null == instance) {
            instance = new ESHttpHelper();
        }
        return instance;
    }

    /**
     * 根据code处理相应的返回错误信息
     *
     * @param code
     */
    public void setHttpListener(int code, HttpListener httpListener) {
        // Logged for every call, whatever the code is and even when the listener is null.
        L.i("执行了退出登录方法==", code + "");
        if (null != httpListener) {
            if (code == HttpContent.REUQEST_CODE_NO_LOGIN) {
                httpListener.noLogin();
            } else if (code == HttpContent.REUQEST_CODE_NO_LIMIT) {
                httpListener.noJurisdiction();
            }
        }
    }


    public interface HttpListener {
        public void noLogin();

        public void noJurisdiction();

        /**
         * Not called anywhere in this class.
         */
        public boolean isCanIntentLogin();

    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
