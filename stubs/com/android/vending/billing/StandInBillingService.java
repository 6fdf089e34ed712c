// Stand-in for the Play Store's billing service: the device's owned in-app purchases, kept in
// memory, and a buy intent that opens StandInPurchaseActivity.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends IInAppBillingService.Stub
{
    /** Owned purchases: SKU to purchase data (JSON). */
    static final Map<String, String> owned = new LinkedHashMap<>();

    private final Context context;

    public StandInBillingService(Context context)
    {
        this.context = context;
        owned.clear();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type)
    {
        // Returns 0 for every version, package and type, whereas the real service answers
        // according to the API version and item type asked for.
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        Bundle result = new Bundle();
        int response = TextUtils.isEmpty(sku) ? 5 : owned.containsKey(sku) ? 7 : 0;
        result.putInt("RESPONSE_CODE", response);
        if (response == 0)
        {
            Intent screen = new Intent(context, StandInPurchaseActivity.class).putExtra("sku", sku).putExtra("packageName", packageName);
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.keySet()));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
        ArrayList<String> signatures = new ArrayList<>();
        for (int i = 0; i < owned.size(); i++)
        {
            signatures.add(StandInPurchaseActivity.SIGNATURE);
        }
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        for (Map.Entry<String, String> purchase : owned.entrySet())
        {
            if (purchase.getValue().contains("\"purchaseToken\":\"" + purchaseToken + "\""))
            {
                owned.remove(purchase.getKey());
                return 0;
            }
        }
        return 8;
    }
}
