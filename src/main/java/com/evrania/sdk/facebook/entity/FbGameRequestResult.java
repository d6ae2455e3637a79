package com.evrania.sdk.facebook.entity;

/**
 * A sent game request: its id.
 */
public class FbGameRequestResult {

    private final String requestId;

    public FbGameRequestResult(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
