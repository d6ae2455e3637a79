package com.evrania.sdk.facebook.entity;

/**
 * A Facebook friend of the user who plays the game.
 */
public class FbFriend {

    private final String id;
    private final String name;

    public FbFriend(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
