/*
 * Looks up the R2_CHANNEL_ID application meta-data entry, first as a string and then as an
 * integer. It returns "" when the context is null or neither read gives a value.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class MetadataHelper {
	/**
	 * 获取渠道ID，先按字符串读取，读不到再按整型读取
	 *
	 * @param ctx 上下文
	 */
	public static String getChannelId(Context ctx){
		if(ctx == null){
			return "";
		}

		PackageManager pm = ctx.getPackageManager();
		String channelID = null;
		try {
			channelID = pm.getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("R2_CHANNEL_ID");
		} catch (Exception ex) {
			ex.printStackTrace();
			channelID = null;
		}
		if (channelID == null || "".equals(channelID)) {
			try {
				int tempIntChannelID = pm.getApplicationInfo(ctx.getPackageName(),
						PackageManager.GET_META_DATA).metaData.getInt("R2_CHANNEL_ID");
				// Only positive numbers count, so a stored 1001 becomes "1001", while 0, a missing
				// key or a negative value leaves the result empty.
				if (tempIntChannelID > 0) {
					channelID = "" + tempIntChannelID;
				}
			} catch (Exception e) {
				e.printStackTrace();
				channelID = null;
			}
		}

		if (channelID == null || "".equals(channelID)) {
			channelID = "";
		}

		return channelID;
	}
}
