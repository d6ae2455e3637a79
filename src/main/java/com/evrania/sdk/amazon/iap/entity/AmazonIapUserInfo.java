/*
 * Keeps the user id and marketplace taken from an Amazon SDK UserData, with empty strings until
 * one is supplied.
 */
package com.evrania.sdk.amazon.iap.entity;

import com.amazon.device.iap.model.UserData;

public class AmazonIapUserInfo {

	private String userId = "";
	private String marketPlace = "";

	public AmazonIapUserInfo() {

	}

	/**
	 * userData must not be null, because both this constructor and setUserData call its getters
	 * without a check.
	 */
	public AmazonIapUserInfo(UserData userData) {
		this.userId = userData.getUserId();
		this.marketPlace = userData.getMarketplace();
	}

	public String getMarketPlace() {
		return marketPlace;
	}

	public String getUserId() {
		return userId;
	}

	public void setMarketPlace(String marketPlace) {
		this.marketPlace = marketPlace;
	}

	public void setUserData(UserData userData) {
		this.userId = userData.getUserId();
		this.marketPlace = userData.getMarketplace();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "AmazonIapUserInfo [userId=" + userId + ", marketPlace="
				+ marketPlace + "]";
	}

}
