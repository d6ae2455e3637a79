package com.example.r2sdk_android;

import com.adjust.sdk.Adjust;

public class AdjustData {

	public static void AdjustGameLevelData(String key) {

			if (key.equals("1") ) {
			
				Adjust.trackEvent("dtrn64"); //初始打印
			} else if ((key.equals("3"))) {
				
				Adjust.trackEvent("7iv20x");//三級打印
		
			} else if (key.equals("5")) {
				

				Adjust.trackEvent("qipe9v");//5级打印
			}else if (key.equals("10")) {
				

				Adjust.trackEvent("8m8lky");//10级打印
			}else if (key.equals("15")) {
				

				Adjust.trackEvent("t66yj3");//15级打印
			}
		}
		
	
	/**
	 * 
	 * @param key
	 *            : 传入打开游戏页面的Token
	 */
	public static void AdjustGameOpenData(String key) {
		Adjust.trackEvent(key); //打开游戏页面打印
	}

	/**
	 * 
	 * @param key
	 *            ：传入升级的数据
	 */
	public static void AdjustGameLevelWithToken(String key) {
		
		Adjust.trackEvent(key);//传入升级打印的token
	}

	/**
	 * 
	 * @param money
	 *            : 传入价格
	 * @param token
	 *            ; 传入价格打印的token
	 */

	public static void AdjustGameMoneyWithToken(String money, String token) {
		Adjust.trackRevenue(Float.parseFloat(money) * 100, token);	//支付成功打印
	}

	/**
	 * 
	 * @param key 传入数据
	 */
	public static void AdjustGameLevel(String key) {

		Adjust.trackEvent(key);//传入打印的token
	}
}
