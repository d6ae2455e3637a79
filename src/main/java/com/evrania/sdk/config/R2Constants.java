package com.evrania.sdk.config;

/**
 * <pre>
 * 描述：常量类
 * </pre>
 */
public class R2Constants {

	// 渠道ID的key
	public static final String R2_CHANNEL_ID = "R2_CHANNEL_ID";
	
}
