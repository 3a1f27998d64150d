/*
 * Plain data holder for a reply that carries only an integer result code and a message.
 */
package cn.ixsaren.learningplusnew.view;

/**
 * 只带结果码和提示的应答
 */
public class MessageBean {
    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
