package com.evrania.sdk.amazon.iap;

import com.evrania.sdk.amazon.iap.entity.IapResultRecord;
import com.evrania.sdk.amazon.iap.util.IapLog;
import com.evrania.sdk.network.HttpHelper;

import org.json.JSONObject;

public class PayResultSender {
	
	private static final String SERVER_URL = "https://payments.example/index/amazonresponse";
	
	/**
     * 
     *    Notify the sdk server about current payment result,this method is called in a new worker thread
     * 
     * @param   payResult payment result data
     * @return  boolean   flag for success or fail
     */
    public static boolean sendPayResult(IapResultRecord payResult){
        
    	IapLog.error("PayResultSender.notifySdkServer() called");
    	
        boolean ret = false;
        if(payResult != null){
            try{
            	//send result to the server
            	String resp = HttpHelper.post(System.getProperty("r2.amazon.pay.url", SERVER_URL), payResult.toNameValuePairs());
                if(resp != null && !"".equals(resp)){
                	IapLog.error("notifySdkServer() succeeded,resp="+resp);	
                	
                	JSONObject json = new JSONObject(resp);
                	int code = json.optInt("code", Integer.MIN_VALUE);
                	if(code != Integer.MIN_VALUE) {
                    	ret = true; 
                    }
                }else{
                	IapLog.error("notifySdkServer() failed to get response,resp=null");
                }
 
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return ret;
    }
}
