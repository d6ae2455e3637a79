/*
 * Fetches the logged-in user's game requests through FbGraphHelper and turns the Graph JSON into
 * FbGameRequest objects. getAllGameRequests only starts the shared flow; the list arrives later on
 * the callback, on the main thread.
 */
package com.evrania.sdk.facebook;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbGameRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Gets the game requests sent to the logged-in user (Graph "me/apprequests"). Graph names each as
 * "requestId_userId"; FbGameRequest keeps the requestId part.
 */
public class FbAllGameRequestHelper extends FbGraphHelper<ArrayList<FbGameRequest>> {

    public FbAllGameRequestHelper(Context context, FbICallback<ArrayList<FbGameRequest>> callback) {
        super(context, callback);
    }

    public void getAllGameRequests() {
        execute();
    }

    @Override
    GraphRequest newRequest(AccessToken accessToken) {
        return GraphRequest.newGraphPathRequest(accessToken, "me/apprequests", null);
    }

    @Override
    ArrayList<FbGameRequest> parse(JSONObject json) throws JSONException {
        ArrayList<FbGameRequest> requests = new ArrayList<FbGameRequest>();
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject request = data.getJSONObject(i);
            String id = request.getString("id");
            // For "123_456" the separator is 3 and requestId becomes "123"; an id with no
            // underscore, or one that starts with it (separator 0), is kept whole.
            int separator = id.indexOf('_');
            // A request without a from object gets an empty fromId and fromName.
            JSONObject from = request.optJSONObject("from");
            requests.add(new FbGameRequest(separator > 0 ? id.substring(0, separator) : id,
                    from != null ? from.optString("id") : "", from != null ? from.optString("name") : "",
                    request.optString("message"), request.optString("data"),
                    request.optString("action_type"), request.optString("object")));
        }
        return requests;
    }
}
