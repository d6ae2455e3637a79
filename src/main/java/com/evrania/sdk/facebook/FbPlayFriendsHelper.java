/*
 * Fetches the Graph me/friends list through FbGraphHelper and turns each entry into an FbFriend;
 * getFbPlayFriendsAsync only starts the shared flow, and the list arrives on the callback's
 * onSuccess on the main thread.
 */
package com.evrania.sdk.facebook;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbFriend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Gets the logged-in user's friends who play the game (Graph "me/friends" lists only friends who
 * use the app).
 */
public class FbPlayFriendsHelper extends FbGraphHelper<ArrayList<FbFriend>> {

    public FbPlayFriendsHelper(Context context, FbICallback<ArrayList<FbFriend>> callback) {
        super(context, callback);
    }

    public void getFbPlayFriendsAsync() {
        execute();
    }

    @Override
    GraphRequest newRequest(AccessToken accessToken) {
        return GraphRequest.newGraphPathRequest(accessToken, "me/friends", null);
    }

    @Override
    ArrayList<FbFriend> parse(JSONObject json) throws JSONException {
        // An empty data array gives an empty list; a missing data array or an entry without an id
        // throws JSONException and becomes an error callback, while a missing name becomes an
        // empty string.
        ArrayList<FbFriend> friends = new ArrayList<FbFriend>();
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject friend = data.getJSONObject(i);
            friends.add(new FbFriend(friend.getString("id"), friend.optString("name")));
        }
        return friends;
    }
}
