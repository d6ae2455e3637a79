package com.facebook;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK 4.x FacebookSdk (not rebuilt). Besides sdkInitialize it keeps the
 * data that Facebook would hold, given by the host part: the account signed in on the device, its
 * friends (and which of them play the game), game requests and posts. The other stand-ins read and
 * change that data; GraphRequest answers from it.
 */
public final class FacebookSdk {

	private static Context applicationContext;
	private static String deviceAccountId;
	private static final Map<String, String> names = new HashMap<>();
	private static final Map<String, List<String>> friends = new HashMap<>();
	private static final Set<String> players = new HashSet<>();
	private static final Map<String, JSONObject> requests = new LinkedHashMap<>();
	private static final Map<String, JSONObject> posts = new LinkedHashMap<>();
	private static int lastId = 1000;

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context;
	}

	/** Host part: the account signed in on the device (null: none). It plays the game. */
	public static synchronized void setDeviceAccount(String userId, String name) {
		deviceAccountId = userId;
		if (userId != null) {
			names.put(userId, name);
			players.add(userId);
		}
	}

	/** Host part: a friend of the device's account, who plays the game or not. */
	public static synchronized void addFriend(String userId, String name, boolean playsGame) {
		names.put(userId, name);
		friendList(deviceAccountId).add(userId);
		friendList(userId).add(deviceAccountId);
		if (playsGame) {
			players.add(userId);
		}
	}

	/** Host part: clears all data and the current access token. */
	public static synchronized void reset() {
		deviceAccountId = null;
		names.clear();
		friends.clear();
		players.clear();
		requests.clear();
		posts.clear();
		AccessToken.setCurrentAccessToken(null);
	}

	public static synchronized String getDeviceAccountId() {
		return deviceAccountId;
	}

	/** The user's friends: all (playing null), those who play (true) or those who don't (false). */
	public static synchronized List<String> getFriends(String userId, Boolean playing) {
		List<String> result = new ArrayList<>();
		for (String id : friendList(userId)) {
			if (playing == null || playing == players.contains(id)) {
				result.add(id);
			}
		}
		return result;
	}

	/**
	 * A game request from one user to others, kept under a new id as "id_recipient" for each
	 * recipient; fields are name/value pairs (message, data, action_type, object). Also the host
	 * part's way to give requests sent to the device's account.
	 */
	public static synchronized String sendRequest(String fromId, List<String> toIds, Object... fields) {
		String requestId = String.valueOf(++lastId);
		for (String toId : toIds) {
			JSONObject request = json(fields);
			put(request, "id", requestId + "_" + toId);
			put(request, "from", user(fromId));
			put(request, "to", user(toId));
			requests.put(requestId + "_" + toId, request);
		}
		return requestId;
	}

	/** A post of the device's account, kept under a new id; fields are name/value pairs. */
	public static synchronized String keepPost(Object... fields) {
		String postId = deviceAccountId + "_" + (++lastId);
		JSONObject post = json(fields);
		put(post, "id", postId);
		put(post, "from", user(deviceAccountId));
		posts.put(postId, post);
		return postId;
	}

	/** What the Graph API answers to the user for a path (null: no such path or object). */
	static synchronized JSONObject graph(String userId, String path, boolean delete) {
		JSONObject request = requests.get(path);
		if (delete) {
			if (request == null || !userId.equals(request.optJSONObject("to").optString("id"))) {
				return null;
			}
			requests.remove(path);
			return json("success", true);
		}
		JSONArray data = new JSONArray();
		if ("me/friends".equals(path)) {
			for (String id : getFriends(userId, true)) {
				data.put(user(id));
			}
		} else if ("me/apprequests".equals(path)) {
			for (JSONObject r : requests.values()) {
				if (userId.equals(r.optJSONObject("to").optString("id"))) {
					data.put(r);
				}
			}
		} else {
			return posts.get(path);
		}
		return json("data", data);
	}

	private static List<String> friendList(String userId) {
		List<String> list = friends.get(userId);
		if (list == null) {
			list = new ArrayList<>();
			friends.put(userId, list);
		}
		return list;
	}

	private static JSONObject user(String userId) {
		return json("id", userId, "name", names.get(userId));
	}

	private static JSONObject json(Object... pairs) {
		JSONObject object = new JSONObject();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			put(object, (String) pairs[i], pairs[i + 1] instanceof List ? new JSONArray((List<?>) pairs[i + 1]) : pairs[i + 1]);
		}
		return object;
	}

	private static void put(JSONObject object, String name, Object value) {
		try {
			object.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
