// Stand-in for the Play Store's purchase screen. It answers unpaid (RESULT_CANCELED, RESPONSE_CODE
// 1) unless test code sets paid; then the SKU becomes owned and the purchase data comes back.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class StandInPurchaseActivity extends Activity
{
    /** The stand-in holds no signing key: its purchases carry no signature. */
    static final String SIGNATURE = "";

    /** Set by test code alone. */
    public static boolean paid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent().putExtra("RESPONSE_CODE", 1);
        if (paid)
        {
            String sku = getIntent().getStringExtra("sku");
            try
            {
                String data = new JSONObject().put("packageName", getIntent().getStringExtra("packageName"))
                        .put("productId", sku).put("purchaseToken", UUID.randomUUID().toString()).toString();
                StandInBillingService.owned.put(sku, data);
                answer.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", SIGNATURE);
            }
            catch (JSONException e)
            {
                throw new IllegalStateException(e);
            }
        }
        setResult(paid ? RESULT_OK : RESULT_CANCELED, answer);
        finish();
    }
}
