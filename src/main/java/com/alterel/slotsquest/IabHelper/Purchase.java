/*
 * Parses the purchase JSON once, in the constructor, taking the SKU from "productId" and the token
 * from "purchaseToken", and keeps the raw JSON and the signature.
 */
package com.alterel.slotsquest.IabHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the Play Store reports it: its purchase data (JSON) and signature.
 */
public class Purchase
{
    final String sku;
    final String token;
    final String json;
    final String signature;

    Purchase(String json, String signature) throws JSONException
    {
        // Text that is not a JSON object, or a missing key, throws JSONException, which IabHelper
        // turns into HELPER_ERROR.
        JSONObject data = new JSONObject(json);
        this.sku = data.getString("productId");
        this.token = data.getString("purchaseToken");
        this.json = json;
        this.signature = signature;
    }

    @Override
    public String toString()
    {
        return json;
    }
}
