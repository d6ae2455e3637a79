/*
 * Callback that receives the assembled friend list from R2FB.
 */
package com.example.r2sdk_android;

import java.util.List;

public interface FriendsList {
	 List<Object> friendsList(List<Friends> list);
}
