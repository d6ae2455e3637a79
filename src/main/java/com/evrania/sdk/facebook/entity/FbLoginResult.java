package com.evrania.sdk.facebook.entity;

/**
 * A Facebook login: the access token and the user's Facebook id.
 */
public class FbLoginResult {

    private final String token;
    private final String userId;

    public FbLoginResult(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
