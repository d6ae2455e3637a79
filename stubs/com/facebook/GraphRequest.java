package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK 4.x GraphRequest: reads a Graph path (me/friends, friends who play;
 * me/apprequests; a post by id) or deletes an object (a game request "id_recipient") for the
 * token's user, on the data that FacebookSdk keeps.
 */
public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final boolean delete;
	private final Callback callback;

	private GraphRequest(AccessToken accessToken, String graphPath, boolean delete, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.delete = delete;
		this.callback = callback;
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, false, callback);
	}

	public static GraphRequest newDeleteObjectRequest(AccessToken accessToken, String id, Callback callback) {
		return new GraphRequest(accessToken, id, true, callback);
	}

	public GraphResponse executeAndWait() {
		GraphResponse response;
		if (accessToken == null || accessToken.isExpired()) {
			response = new GraphResponse(null, new FacebookRequestError("An active access token is required"));
		} else {
			JSONObject json = FacebookSdk.graph(accessToken.getUserId(), graphPath, delete);
			response = json != null ? new GraphResponse(json, null)
					: new GraphResponse(null, new FacebookRequestError("No such object: " + graphPath));
		}
		if (callback != null) {
			callback.onCompleted(response);
		}
		return response;
	}
}
