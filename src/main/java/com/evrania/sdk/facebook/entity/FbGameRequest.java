/*
 * Holds one game request as FbAllGameRequestHelper parses it: the request id before the
 * underscore, the sender's id and name, and the message, data, action type and object strings from
 * Graph. All fields are final and set once in the constructor.
 */
package com.evrania.sdk.facebook.entity;

/**
 * A game request sent to the user; deleteMyGameRequest takes its requestId with the user's id.
 */
public class FbGameRequest {

    /**
     * Only the part of Graph's id before the first underscore; FbDeleteGameRequestHelper joins it
     * with a user id as requestId_userId to name the object it deletes.
     */
    private final String requestId;
    /**
     * Empty, as is fromName, when Graph gave no from object.
     */
    private final String fromId;
    private final String fromName;
    private final String message;
    private final String data;
    private final String actionType;
    private final String objectId;

    public FbGameRequest(String requestId, String fromId, String fromName, String message, String data, String actionType, String objectId) {
        this.requestId = requestId;
        this.fromId = fromId;
        this.fromName = fromName;
        this.message = message;
        this.data = data;
        this.actionType = actionType;
        this.objectId = objectId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public String getActionType() {
        return actionType;
    }

    public String getObjectId() {
        return objectId;
    }
}
