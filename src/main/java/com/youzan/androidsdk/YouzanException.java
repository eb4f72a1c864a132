package com.youzan.androidsdk;

/**
 * An error answer of the shop API: its code and message.
 */
public class YouzanException extends Exception {

    /**
     * The shop API's error code, such as WebUtil.TOKEN_INACTIVE for a token the API rejects.
     */
    private final int code;

    public YouzanException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }
}
