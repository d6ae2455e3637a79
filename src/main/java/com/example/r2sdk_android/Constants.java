/*
 * Holds a shared key name for saving user information.
 */
package com.example.r2sdk_android;

public class Constants {
	/**用户信息保存*/
	public static final String SAVE_USER = "saveUser";
}
