package com.evrania.sdk.amazon.login.callbacks;

import com.evrania.sdk.amazon.login.entity.R2AmazonLoginError;
import com.evrania.sdk.amazon.login.entity.R2AmazonLoginResult;

/**
 * Reports the outcome of an Amazon login as a success with user details, a cancel, or an error.
 */
public interface R2AmazonLoginCallback {

	/***
	 * 
	 * 中文名称：登录回调成功
	 * 描述：登录成功
	 * @param result
	 */
	public void onSuccess(R2AmazonLoginResult result);
	
	/***
	 * 
	 * 中文名称：登录回调取消
	 * 描述：登录取消
	 */
	public void onCancel();
	
	/***
	 * 
	 * 中文名称：登录回调错误
	 * 描述：登录失败
	 * @param error
	 */
	public void onError(R2AmazonLoginError error);
}
