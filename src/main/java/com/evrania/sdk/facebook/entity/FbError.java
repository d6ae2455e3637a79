package com.evrania.sdk.facebook.entity;

/**
 * An error of a Facebook operation: -1 Facebook failed or no user is logged in, -2 no request content.
 */
public class FbError {

    private final int code;
    private final String message;

    public FbError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
