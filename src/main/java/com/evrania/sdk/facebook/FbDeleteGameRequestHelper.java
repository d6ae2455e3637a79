/*
 * Deletes one game request through FbGraphHelper's flow: deleteGameRequests stores the two ids and
 * starts the request, and newRequest and parse read them back on the background thread.
 */
package com.evrania.sdk.facebook;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbDeleteGameRequestResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes one game request of the logged-in user, named in Graph as "requestId_fbUserId".
 */
public class FbDeleteGameRequestHelper extends FbGraphHelper<FbDeleteGameRequestResult> {

    private String requestId;
    private String fbUserId;

    public FbDeleteGameRequestHelper(Context context, FbICallback<FbDeleteGameRequestResult> callback) {
        super(context, callback);
    }

    public void deleteGameRequests(String requestId, String fbUserId) {
        this.requestId = requestId;
        this.fbUserId = fbUserId;
        execute();
    }

    @Override
    GraphRequest newRequest(AccessToken accessToken) {
        // For requestId "123" and fbUserId "456" the deleted Graph object is "123_456".
        return GraphRequest.newDeleteObjectRequest(accessToken, requestId + "_" + fbUserId, null);
    }

    @Override
    FbDeleteGameRequestResult parse(JSONObject json) throws JSONException {
        // A response without success true takes the JSONException path, so the callback gets an
        // error instead of a result.
        if (!json.optBoolean("success")) {
            throw new JSONException("The game request was not deleted");
        }
        return new FbDeleteGameRequestResult(requestId, fbUserId);
    }
}
