/*
 * Builds the app's server URLs: HTTP_MAIN comes from setChannel at class initialization, and the
 * other endpoint strings are joined onto it or onto HTTP_HEAD. getNewsUrl and getAppUrl add an
 * application id and query parameters at call time. The class also holds two negative request
 * return codes and a JS interface name.
 */
package cn.com.talrenor.esplatformparent.content;

import cn.com.talrenor.esplatformparent.base.ESApplication;

import com.meituan.android.walle.WalleChannelReader;

public class HttpContent {
    /**
     * Must stay declared before HTTP_HEAD and the other derived fields. Static fields initialize
     * in text order, and setChannel() is not a compile-time constant, so a field placed before it
     * would read HTTP_MAIN as null and produce strings starting with "null".
     */
    public static final String HTTP_MAIN = setChannel();
    public static final String HTTP_FILES = "http://file.edu-platform.example";
    public static final String HTTP_HEAD = HTTP_MAIN + "mobileServer/";
    /**
     * 60 * 60 evaluates to 3600.
     */
    public static long DEFAULT_MILLISECONDS = 60 * 60; // 默认的超时时间
    public static String JSINTERFACE_NAME = "esMobile"; // JS接口名字

    public static final String CLOUD_SHARE_URL = HTTP_MAIN + "disk/#/common/getShareMessage?&shareId=";
    public static final String UPLOAD_CLOUD = HTTP_HEAD + "teacher/uploadDiskFile";


    /**
     * 请求返回码封装
     */
    public static final int REUQEST_CODE_NO_LOGIN = -2;
    public static final int REUQEST_CODE_NO_LIMIT = -3;

    /**
     * 作业相关
     */
    public static final String HTTP_HOMEWORK_PUSH_FILE = HttpContent.HTTP_HEAD + "parent/uploadWorkCommit";//上传作业接口
    public static final String HTTP_HOMEWORK_PUSH_FINAL = HttpContent.HTTP_HEAD + "parent/commitWork";//提交作业接口

    // 根据应用ID 确定获取什么URL
    public static String getNewsUrl(int appId, String accessToken, String url) {
        return HttpContent.HTTP_HEAD + "parent/application/" + appId + "?accessToken=" + accessToken + "&redirectUrl=" + url;
    }

    // 获取APP URL
    public static String getAppUrl(int appId, long childId, String accessToken) {
        // A childId of 0 leaves the childId parameter out; for example, appId 5, childId 12 and
        // token t give HTTP_HEAD + "parent/application/5?accessToken=t&childId=12".
        if (childId == 0) {
            return HttpContent.HTTP_HEAD + "parent/application/" + appId + "?accessToken=" + accessToken;
        } else {
            return HttpContent.HTTP_HEAD + "parent/application/" + appId + "?accessToken=" + accessToken + "&childId=" + childId;
        }
    }

    // 获得渠道信息
    public static String getWalleInfo() {
        return WalleChannelReader.getChannel(ESApplication.getInstance().getApplicationContext());
    }


    // 根据当前环境类型设置服务器URL
    public static String setChannel() {
        // Changing this one value selects which server base URL HTTP_MAIN and every URL derived
        // from it use.
        int currentEvnType = EnvType.MEETYUN;
        // 获得渠道
        String channel = getWalleInfo();
        switch (currentEvnType) {
            case EnvType.MEETYUN:
                channel = "http://www.edu-platform.example/";
                break;
            case EnvType.DEMO:
                channel = "http://demo.school-service.example/";
                break;
            case EnvType.TEST:
                channel = "http://test.school-service.example/";
                break;
            default:
                channel = "http://www.edu-platform.example/";
                break;
        }
        return channel;
    }
}
