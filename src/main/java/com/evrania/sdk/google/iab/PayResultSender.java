/*
 * Reports a purchase result to the SDK server and, once the server confirms the order, forwards
 * its revenue to Adjust. notifySdkServer posts the fields from PayResult.toNameValuePairs and
 * parses the JSON reply. On a code of 0 or 1 it calls notifyAdjust, which looks up the saved
 * Adjust token and amount for the product id. Adjust errors are logged and caught inside that
 * branch, so they cannot change the value the server call returns.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.evrania.sdk.google.iab.entity.AdjustTrackData;
import com.evrania.sdk.google.iab.entity.PayResult;
import com.evrania.sdk.google.iab.utils.Logger;
import com.evrania.sdk.network.HttpHelper;

import org.json.JSONObject;

public class PayResultSender
{
    private static final String NOTIFY_URL = "https://payments.game-sdk.example/index/androidresponse";

    /**
     * Returns true when the reply is JSON with an integer "code" of any value, not only a success
     * code. Returns false for a null payResult, an empty reply, a reply without "code", or any
     * exception from posting or parsing. Example: {"code":2} returns true but skips Adjust, while
     * {"msg":"x"} returns false.
     */
    public static boolean notifySdkServer(PayResult payResult, Context context)
    {
        boolean result = false;

        if (payResult != null)
        {
            String resp = null;

            Logger.info("PayResultSender.notifySdkServer() called");

            try
            {
                // Setting the system property "r2.google.pay.url" replaces the default endpoint,
                // for example to point at a test server.
                resp = HttpHelper.post(System.getProperty("r2.google.pay.url", NOTIFY_URL), payResult.toNameValuePairs());

                if (resp == null || "".equals(resp))
                {
                    Logger.info("notifySdkServer() failed to get response,resp=null");
                }
                else
                {
                    Logger.info("notifySdkServer() succeeded,resp=" + resp);
                    JSONObject object = new JSONObject(resp);

                    // Integer.MIN_VALUE marks a missing or non-numeric code, so any real code
                    // counts as a delivered notification.
                    int code = object.optInt("code", Integer.MIN_VALUE);

                    result = (code != Integer.MIN_VALUE);

                    // Only codes 0 and 1 are treated as confirmed orders worth reporting as
                    // revenue.
                    if (code == 0 || code == 1)
                    {
                        Logger.debug("valid order for sure,now let the adjust know");

                        // The nested try stops an Adjust failure from reaching the outer catch,
                        // which would reset result to false after the server had already answered.
                        try
                        {
                            //同时需要通知adjust
                            notifyAdjust(payResult.getProductId(), context);
                        }
                        catch (Exception e1)
                        {
                            Logger.info("exception when notify adjust");
                            e1.printStackTrace();
                        }

                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    /**
     * 这里需要将adjust的信息同步到adjust服务器
     */
    private static void notifyAdjust(String pid, Context context)
    {
        // With no product id no tracking record can match, so it returns without touching the
        // database.
        if (pid == null || "".equals(pid))
        {
            return;
        }

        Logger.debug("notifyAdjust() called with pid = " + pid);

        // A missing record, or one with an empty product id or token, is skipped silently. Its
        // amount is not checked here.
        AdjustTrackData data = new AdjustTrackDb(context).findByProductId(pid);
        if (data == null || data.isInvalid())
        {
            return;
        }

        Logger.debug(data + " is retrived from db");

        String token = data.getTrackToken();
        double price = data.getTrackAmount();

        try
        {
            // Probing for the class first turns a missing Adjust SDK into a
            // ClassNotFoundException, which the catch below logs instead of crashing.
            Class.forName("com.adjust.sdk.Adjust");
            Adjust.trackRevenue(price, token);
        }
        catch (Exception e)
        {
            Logger.info("com.adjust.sdk.Adjust not found");
            e.printStackTrace();
        }

    }
}
