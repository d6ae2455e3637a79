/*
 * Holds the name, email and user id reported for a signed-in account. They are plain mutable
 * fields that start as empty strings and are exposed through getters, setters and a toString for
 * logging.
 */
package com.evrania.sdk.amazon.login.entity;

public class R2AmazonLoginResult {

	// 亚马逊名称
	private String amazonName = "";
	
	// 亚马逊邮箱
	private String amazonEmail = "";
	
	// 亚马逊用户的id
	private String amazonUid = "";

	public R2AmazonLoginResult() {
		
	}
	
	/**
	 * Stores the three arguments as given, so a null argument replaces the empty-string default.
	 */
	public R2AmazonLoginResult(String name, String email, String uid) {
		amazonName = name;
		amazonEmail = email;
		amazonUid = uid;
	}
	
	@Override
	public String toString() {
		return "R2AmazonLoginResult [amazonName=" + amazonName + ", amazonEmail=" + amazonEmail + ", amazonUid=" + amazonUid + "]";
	}

	public String getAmazonEmail() {
		return amazonEmail;
	}

	public String getAmazonName() {
		return amazonName;
	}

	public String getAmazonUid() {
		return amazonUid;
	}

	public void setAmazonEmail(String amazonEmail) {
		this.amazonEmail = amazonEmail;
	}

	public void setAmazonName(String amazonName) {
		this.amazonName = amazonName;
	}

	public void setAmazonUid(String amazonUid) {
		this.amazonUid = amazonUid;
	}

}
