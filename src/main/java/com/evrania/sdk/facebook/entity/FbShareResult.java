package com.evrania.sdk.facebook.entity;

/**
 * A shared link: the id of its post.
 */
public class FbShareResult {

    private final String postId;

    public FbShareResult(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
