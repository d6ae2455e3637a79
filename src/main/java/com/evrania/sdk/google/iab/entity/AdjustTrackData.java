/*
 * Holds one Adjust revenue-tracking record: a Google product id, a tracking token and an amount.
 * fromCursor reads a record from a database row by column name, and toContentValues writes the
 * same three columns back, so the names in both must stay identical. isInvalid and matches let
 * callers drop incomplete records and compare records by product id and token.
 */
package com.evrania.sdk.google.iab.entity;

import android.content.ContentValues;
import android.database.Cursor;

public class AdjustTrackData
{
    private String productId = "";

    private String trackToken = "";

    private double trackAmount = 0;

    /**
     * Reads the cursor's current row without moving it. Returns null for a null cursor, a cursor
     * past its last row, or any read error. A column absent from the query leaves its field at the
     * default, so a row without "amount" gives 0.
     */
    public static AdjustTrackData fromCursor(Cursor cursor)
    {
        AdjustTrackData data = null;

        if (cursor != null && !cursor.isAfterLast())
        {
            try
            {
                data = new AdjustTrackData();
                int index = cursor.getColumnIndex("google_product_id");
                if (index >= 0)
                {
                    data.setProductId(cursor.getString(index));
                }
                index = cursor.getColumnIndex("token");
                if (index >= 0)
                {
                    data.setTrackToken(cursor.getString(index));
                }
                index = cursor.getColumnIndex("amount");
                if (index >= 0)
                {
                    data.setTrackAmount(cursor.getDouble(index));
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                data = null;
            }
        }

        return data;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setTrackAmount(double trackAmount)
    {
        this.trackAmount = trackAmount;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    /**
     * The product id must match exactly, while the token is compared ignoring case, and amounts
     * are ignored. Example: ("p1","ABC") matches ("p1","abc") but not ("P1","abc").
     */
    public boolean matches(AdjustTrackData other)
    {
        boolean result = false;

        if (other != null)
        {
            String otherPId = other.getProductId();
            String otherToken = other.getTrackToken();

            if (otherPId != null && otherPId.equals(productId) && otherToken != null && otherToken.equalsIgnoreCase(trackToken))
            {
                result = true;
            }
        }

        return result;
    }

    public String getTrackToken()
    {
        return trackToken;
    }

    public void setTrackToken(String trackToken)
    {
        this.trackToken = trackToken;
    }

    public double getTrackAmount()
    {
        return trackAmount;
    }

    /**
     * Only the product id and token are required; a record with an amount of 0 still counts as
     * valid.
     */
    public boolean isInvalid()
    {
        return productId == null || "".equals(productId) || trackToken == null || "".equals(trackToken);
    }

    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();

        values.put("google_product_id", productId);
        values.put("token", trackToken);
        values.put("amount", trackAmount);

        return values;
    }

    @Override
    public String toString()
    {
        return "R2AdjustData [productId=" + productId + ", trackToken=" + trackToken + ", trackAmount=" + trackAmount + "]";
    }

}
