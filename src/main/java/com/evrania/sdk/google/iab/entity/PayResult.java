/*
 * Carries one purchase result: the store's order JSON and signature, plus the buyer's game,
 * server, user, role, language and transaction ids. The same data moves between three forms.
 * fromCursor reads it from a local database row, toContentValues writes it back under the same
 * column names, and toNameValuePairs builds the form fields posted to the SDK server. The public
 * key goes through AesCipher only on the database path: it is encrypted on write and decrypted on
 * read, while the posted form sends it as held in memory.
 */
package com.evrania.sdk.google.iab.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrania.sdk.amazon.iap.util.AesCipher;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//一次购买的结果，保存到本地数据库并同步到sdk服务器
public class PayResult
{

    /**
     * Kept decoded in memory; only the stored column holds the AesCipher form.
     */
    private String publicKey = "";

    /**
     * Each field starts as an empty string, so a column missing from the cursor still comes out as
     * "" in both the stored row and the posted form.
     */
    private String productId = "";

    private String originalJson = "";

    private String signature = "";

    private String gameId = "";

    private String serverId = "";

    private String userId = "";

    private String roleId = "";

    /**
     * This order id is stored in the database but is not among the fields posted to the server.
     */
    private String googleIabOrderId = "";

    private String langId = "";

    private String transId = "";

    /**
     * Reads the cursor's current row without advancing it. Returns null for a null cursor, a
     * cursor past its last row, or an exception while reading any column before lang_id, which
     * includes decrypting public_key. Columns absent from the query keep their defaults.
     */
    public static PayResult fromCursor(Cursor cursor)
    {
        PayResult item = null;

        if (cursor != null && !cursor.isAfterLast())
        {
            try
            {
                item = new PayResult();

                int index = cursor.getColumnIndex("order_id");
                if (index >= 0)
                {
                    item.setGoogleIabOrderId(cursor.getString(index));
                }

                index = cursor.getColumnIndex("public_key");
                if (index >= 0)
                {
                    // The stored column holds the encrypted form, so it is decrypted here to undo
                    // the encryption in toContentValues. If decrypt throws, the outer catch
                    // discards the whole item.
                    item.setPublicKey(AesCipher.getInstance().decrypt(cursor.getString(index)));
                }

                index = cursor.getColumnIndex("product_id");
                if (index >= 0)
                {
                    item.setProductId(cursor.getString(index));
                }

                index = cursor.getColumnIndex("original_json");
                if (index >= 0)
                {
                    item.setOriginalJson(cursor.getString(index));
                }

                // This column name must be spelled exactly as the key written in toContentValues,
                // or stored signatures will not load.
                index = cursor.getColumnIndex("pruchase_sig");
                if (index >= 0)
                {
                    item.setSignature(cursor.getString(index));
                }

                index = cursor.getColumnIndex("game_id");
                if (index >= 0)
                {
                    item.setGameId(cursor.getString(index));
                }

                index = cursor.getColumnIndex("server_id");
                if (index >= 0)
                {
                    item.setServerId(cursor.getString(index));
                }

                index = cursor.getColumnIndex("role_id");
                if (index >= 0)
                {
                    item.setRoleId(cursor.getString(index));
                }

                index = cursor.getColumnIndex("user_id");
                if (index >= 0)
                {
                    item.setUserId(cursor.getString(index));
                }

                // lang_id and trans_id each have their own try block, so a failure reading them
                // keeps the item with those fields at "" instead of returning null.
                try
                {
                    index = cursor.getColumnIndex("lang_id");
                    if (index >= 0)
                    {
                        item.setLangId(cursor.getString(index));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


                try
                {
                    index = cursor.getColumnIndex("trans_id");
                    if (index >= 0)
                    {
                        item.setTransId(cursor.getString(index));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                item = null;
            }
        }

        return item;
    }


    public String getGoogleIabOrderId()
    {
        return googleIabOrderId;
    }

    public void setGoogleIabOrderId(String googleIabOrderId)
    {
        this.googleIabOrderId = googleIabOrderId;
    }

    public String getPublicKey()
    {
        return publicKey;
    }

    public void setPublicKey(String publicKey)
    {
        this.publicKey = publicKey;
    }


    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getOriginalJson()
    {
        return originalJson;
    }

    public void setOriginalJson(String originalJson)
    {
        this.originalJson = originalJson;
    }

    public String getSignature()
    {
        return signature;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public String getGameId()
    {
        return gameId;
    }

    public void setGameId(String gameId)
    {
        this.gameId = gameId;
    }

    public String getServerId()
    {
        return serverId;
    }

    public void setServerId(String serverId)
    {
        this.serverId = serverId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getRoleId()
    {
        return roleId;
    }

    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }

    public String getLangId()
    {
        return langId;
    }

    public void setLangId(String langId)
    {
        this.langId = langId;
    }

    public String getTransId()
    {
        return transId;
    }

    public void setTransId(String transId)
    {
        this.transId = transId;
    }

    /**
     * The server's field names differ from the database column names: productId is sent as
     * "proid", originalJson as "order_json" and transId as "mobile_transid". googleIabOrderId is
     * not sent at all.
     */
    public ArrayList<NameValuePair> toNameValuePairs()
    {
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("public_key", publicKey));
        list.add(new BasicNameValuePair("proid", productId));
        list.add(new BasicNameValuePair("signature", signature));
        list.add(new BasicNameValuePair("order_json", originalJson));
        list.add(new BasicNameValuePair("gameid", gameId));
        list.add(new BasicNameValuePair("server", serverId));
        list.add(new BasicNameValuePair("userid", userId));
        list.add(new BasicNameValuePair("role", roleId));
        list.add(new BasicNameValuePair("langid", langId));
        list.add(new BasicNameValuePair("mobile_transid", transId));
        return list;
    }

    /**
     * Each key mirrors a column read in fromCursor. public_key is the only value changed on the
     * way: it is encrypted here so that fromCursor's decrypt restores the plain key.
     */
    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();

        values.put("order_id", googleIabOrderId);
        values.put("public_key", AesCipher.getInstance().encrypt(publicKey));
        values.put("product_id", productId);
        values.put("original_json", originalJson);
        values.put("pruchase_sig", signature);
        values.put("game_id", gameId);
        values.put("server_id", serverId);
        values.put("role_id", roleId);
        values.put("user_id", userId);
        values.put("lang_id", langId);
        values.put("trans_id", transId);

        return values;
    }

    /**
     * Prints every field except publicKey.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("R2PayResult = [").append("productId=" + productId + ",");
        sb.append("originalJson=" + originalJson + ",");
        sb.append("signature=" + signature + ",");
        sb.append("gameId=" + gameId + ",");
        sb.append("serverId=" + serverId + ",");
        sb.append("userId=" + userId + ",");
        sb.append("roleId=" + roleId + ",");
        sb.append("googleIabOrderId=" + googleIabOrderId + ",");
        sb.append("langId=" + langId + ",");
        sb.append("mobileTransId=" + transId + "]");

        return sb.toString();
    }
}
