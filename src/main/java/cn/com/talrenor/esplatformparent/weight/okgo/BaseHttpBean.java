/*
 * Plain holder for the code, message and result string of an HTTP reply; each setter returns the
 * same instance, so calls can be chained, as in new BaseHttpBean().setCode(0).setMessage(m).
 */
package cn.com.talrenor.esplatformparent.weight.okgo;

public class BaseHttpBean {
    private int code;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public BaseHttpBean setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public BaseHttpBean setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getResult() {
        return result;
    }

    public BaseHttpBean setResult(String result) {
        this.result = result;
        return this;
    }
}
