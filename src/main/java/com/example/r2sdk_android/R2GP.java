/*
 * Helpers for Google sign-in and payment: binding a Google id to a game account, a temporary login
 * keyed by a stored account string, reading the current Google+ profile, and posting purchase data
 * to a payment endpoint. On a failed check or a caught exception, most paths return an empty
 * string. The login path stores its account key in the UserInfoR2 preferences, so later calls
 * reuse it instead of deriving a new one.
 */
package com.example.r2sdk_android;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class R2GP {

	/**
	 * Returns the bind result only when the check reports "0" for the prefixed id. For example,
	 * gp_id "123" is checked and bound as "gp:123". A null or empty id, or any other check result,
	 * gives "".
	 */
	public static String gpBindandCheck(String gp_id, String uidGame) {
		String result = new String();

		if (gp_id != null && !gp_id.equals("")) {

			String check = RequestHelper.BindOtherAccountCheck("gp:" + gp_id);
			if (check.equals("0")) {
				result = RequestHelper.BindOtherAccount(uidGame, "gp:" + gp_id);
			}
		}
		return result;
	}

	public static String initLoging(Context context, String samsungToken) {
		String tempResult = new String();
		// The account key stored by an earlier call, or "" when there is none.
		String account = context.getSharedPreferences("UserInfoR2",
				Context.MODE_PRIVATE).getString("account", "");
		if (account != null && !account.equals("")) {

			Log.d("本地有值", "=======================");
			tempResult = RequestHelper.TempLoging(context, samsungToken,
					account);
			Log.d("本地有值", tempResult);
		} else {
			// 获取设备号，如果是平板返回为空，因为平板无法获取该手机IMEI号
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Without a device id, the current time in milliseconds becomes the key; for example,
			// 1234567 becomes "1234567".
			if ((tm.getDeviceId() == null) || "".equals(tm.getDeviceId())) {
				Long timestamp = new Date().getTime();
				String tp = timestamp.toString();
				// commit writes synchronously, so the key is saved before the login request goes
				// out.
				context.getSharedPreferences("UserInfoR2",
						Context.MODE_PRIVATE).edit().putString("account", tp)
						.commit();

				tempResult = RequestHelper.TempLoging(context, samsungToken, tp);

			} else {
				// The stored key is the whole labelled string, leading newline included, not the
				// bare device id.
				String str = "\n" + "DeviceId(IMEI) = " + tm.getDeviceId();
				String accounttem = "" + str;
				context.getSharedPreferences("UserInfoR2",
						Context.MODE_PRIVATE).edit()
						.putString("account", accounttem).commit();
				tempResult = RequestHelper.TempLoging(context, samsungToken,
						accounttem);
			}
		}
		return tempResult;
	}

	public static String getProfileIDInformation(GoogleApiClient mGoogleApiClient, Context context) {
		String result = new String();
		try {
			// A missing profile shows a toast and returns "".
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				// taken first: the calls below throw without an image or the accounts permission
				String id = currentPerson.getId();
				result = id;
				currentPerson.getCurrentLocation();
				currentPerson.getDisplayName();
				currentPerson.getImage().getUrl();
				currentPerson.getUrl();
				Plus.AccountApi.getAccountName(mGoogleApiClient);
			} else {
				Toast.makeText(context,
						"Person information is null", Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {
			// Any exception keeps whatever result was already set, so a failure after the id is
			// read still returns the id.
			e.printStackTrace();
		}
		return result;
	}
  
	public static String getProfileNameInformation(GoogleApiClient mGoogleApiClient, Context context) {
		String result = new String();
		try {
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				// On an exception the method returns "", because result is set only after this
				// call succeeds.
				String name = currentPerson.getDisplayName();
				result = name;
			} else {
				Toast.makeText(context,
						"Person information is null", Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String androidGPPay(String public_key, String signature, String order_json, String gameid, String server, String userid, String role, String langid, String proid, String mobile_transid) {
		String url="https://payments.company.example/index/androidresponse";
		// Eleven form fields are posted, UTF-8 encoded: the ten arguments plus a fixed os=android.
		HttpPost params = new HttpPost(url);
		// HttpPost帶參
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("public_key", public_key));
        pairs.add(new BasicNameValuePair("signature",signature));  
        pairs.add(new BasicNameValuePair("order_json",order_json)); 
        pairs.add(new BasicNameValuePair("gameid",gameid)); 
        pairs.add(new BasicNameValuePair("server",server)); 
        pairs.add(new BasicNameValuePair("userid",userid)); 
        pairs.add(new BasicNameValuePair("role",role)); 
        pairs.add(new BasicNameValuePair("langid",langid)); 
        pairs.add(new BasicNameValuePair("proid",proid)); 
        pairs.add(new BasicNameValuePair("mobile_transid",mobile_transid)); 
        pairs.add(new BasicNameValuePair("os","android")); 
       String resultRest = new String();
		try {
			params.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
			HttpResponse httpResponse = new DefaultHttpClient().execute(params);
			// Only a 200 reply returns its body. Any other status, or an exception, returns "".
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
          		resultRest = strResult;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultRest;
	}
}
