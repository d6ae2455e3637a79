package com.evrania.sdk.facebook.entity;

/**
 * A deleted game request: its id and the user's Facebook id.
 */
public class FbDeleteGameRequestResult {

    private final String requestId;
    private final String fbUserId;

    public FbDeleteGameRequestResult(String requestId, String fbUserId) {
        this.requestId = requestId;
        this.fbUserId = fbUserId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getFbUserId() {
        return fbUserId;
    }
}
