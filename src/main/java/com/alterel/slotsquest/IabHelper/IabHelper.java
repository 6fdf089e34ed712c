/*
 * Drives in-app purchases through the bound billing service. startSetup stores the service
 * interface in the service field, which every later call reads and a disconnect sets back to null.
 * queryInventoryAsync and consumeAsync post their work to the main looper, so both the remote call
 * and the listener run later, and any exception becomes an IabResult carrying HELPER_ERROR.
 * launchPurchaseFlow opens the purchase screen and keeps the request code and listener in fields.
 * The host activity must then pass its onActivityResult arguments to handleActivityResult, which
 * gives the parsed Purchase to that listener once and clears it.
 */
package com.alterel.slotsquest.IabHelper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * In-app billing (version 3) through the Play Store's billing service. startSetup binds the
 * service; the other calls need a successful setup. Asynchronous results reach their listeners on
 * the main thread after the call returns.
 */
public class IabHelper
{
    private static final String TAG          = "IabHelper";
    private static final int    API_VERSION  = 3;
    /**
     * Every service call passes this type, so subscriptions are never asked for, bought or
     * consumed here.
     */
    private static final String ITEM_TYPE    = "inapp";
    /** Response code of a failure that the Play Store did not report itself. */
    private static final int    HELPER_ERROR = -1000;

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context              context;
    private final String               base64PublicKey;
    /**
     * Created with the main looper explicitly, so it posts there even when the helper is
     * constructed off the main thread.
     */
    private final Handler              mainHandler = new Handler(Looper.getMainLooper());
    private boolean                    debugLogging;
    /**
     * Null until onServiceConnected sets it, and null again after a disconnect.
     */
    private IInAppBillingService       service;
    /**
     * Holds the request code and listener of the one purchase flow in progress; a later successful
     * launch replaces both, so an earlier flow's listener is then never called from
     * handleActivityResult.
     */
    private int                        purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey)
    {
        this.context = context;
        this.base64PublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable)
    {
        debugLogging = enable;
    }

    private void logDebug(String message)
    {
        if (debugLogging)
        {
            Log.d(TAG, message);
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        logDebug("binding the billing service");
        // The explicit package limits the bind to the Play Store app; recent Android releases
        // refuse implicit service intents in bindService.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // The listener is called only from onServiceConnected, so it hears nothing until the
        // system connects the service.
        context.bindService(intent, new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder)
            {
                // asInterface gives null for a null binder, and the check below then answers with
                // response 3 without making any service call.
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null)
                {
                    listener.onIabSetupFinished(new IabResult(3, "billing service unavailable"));
                    return;
                }
                try
                {
                    // The service's code for API version 3 and the "inapp" type becomes the result
                    // unchanged, so 0 means setup succeeded.
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE);
                    logDebug("billing supported: " + response);
                    listener.onIabSetupFinished(new IabResult(response, "billing setup"));
                }
                catch (RemoteException e)
                {
                    // A failing remote call still reaches the listener, with HELPER_ERROR in place
                    // of a Play Store code.
                    listener.onIabSetupFinished(new IabResult(HELPER_ERROR, "billing setup: " + e));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                logDebug("billing service disconnected");
                // Once this is null, launchPurchaseFlow answers response 3 at once; nothing here
                // binds the service again.
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
    {
        // The query runs when the main looper next handles this message, not inside this call, and
        // the Inventory stays empty when the reply code is not 0.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Inventory inventory = new Inventory();
                IabResult result;
                try
                {
                    // A null continuation token asks for the first batch of owned purchases.
                    Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE, null);
                    int response = owned.getInt("RESPONSE_CODE");
                    result = new IabResult(response, "inventory query");
                    if (response == 0)
                    {
                        // The data and signature lists are parallel: signature i belongs to
                        // purchase data i, so both are read with the same index.
                        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        for (int i = 0; i < data.size(); i++)
                        {
                            Purchase purchase = new Purchase(data.get(i), signatures.get(i));
                            logDebug("owned: " + purchase.sku);
                            // Keyed by SKU, so when two purchases share a SKU only the later one
                            // is kept.
                            inventory.purchases.put(purchase.sku, purchase);
                        }
                    }
                }
                catch (RemoteException | JSONException e)
                {
                    // A JSON error in one purchase replaces the result but keeps the purchases
                    // already added, so the listener can get a failure together with a partly
                    // filled inventory.
                    result = new IabResult(HELPER_ERROR, "inventory query: " + e);
                }
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                IabResult result;
                try
                {
                    logDebug("consuming " + purchase.sku);
                    // The purchase token, not the SKU, identifies what to consume; the service's
                    // code goes to the listener unchanged.
                    result = new IabResult(service.consumePurchase(API_VERSION, context.getPackageName(), purchase.token), "consume " + purchase.sku);
                }
                catch (RemoteException e)
                {
                    result = new IabResult(HELPER_ERROR, "consume " + purchase.sku + ": " + e);
                }
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
    {
        // Unlike the queued calls, this check happens inside the call, so with no service the
        // listener is answered before launchPurchaseFlow returns.
        if (service == null)
        {
            listener.onIabPurchaseFinished(new IabResult(3, "billing service unavailable"), null);
            return;
        }
        try
        {
            logDebug("buy intent for " + sku);
            // An empty developer payload is sent; a non-zero RESPONSE_CODE returns before any
            // state is stored.
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, "");
            int response = buy.getInt("RESPONSE_CODE");
            if (response != 0)
            {
                listener.onIabPurchaseFinished(new IabResult(response, "buy intent for " + sku), null);
                return;
            }
            // Stored only after the buy intent is granted, so a refused intent leaves an earlier
            // flow's listener in place.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // The screen's answer comes back to the activity's onActivityResult under requestCode;
            // the empty Intent and zero flags add nothing to the sender's intent.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        }
        catch (RemoteException | IntentSender.SendIntentException e)
        {
            // Clearing this means a later result with this request code is not taken for a flow
            // that never started; it also drops any earlier flow's listener.
            purchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(HELPER_ERROR, "purchase flow for " + sku + ": " + e), null);
        }
    }

    /**
     * Finishes the purchase flow with the purchase screen's result. Returns false for a request
     * code that is not the purchase flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result with another code, or one arriving when no flow is pending, returns false and
        // reaches no listener.
        if (requestCode != purchaseRequestCode || purchaseListener == null)
        {
            return false;
        }
        // The field is cleared before the call, so each flow reports only once even if the same
        // result is delivered twice.
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // A missing intent or a missing extra counts as HELPER_ERROR, never as success.
        int response = data == null ? HELPER_ERROR : data.getIntExtra("RESPONSE_CODE", HELPER_ERROR);
        logDebug("purchase result " + resultCode + ", response " + response);
        if (resultCode != Activity.RESULT_OK || response != 0)
        {
            // A code of 0 is replaced by HELPER_ERROR so the failure never reads as success:
            // RESULT_CANCELED with code 0 gives -1000, while RESULT_CANCELED with code 1 keeps 1.
            listener.onIabPurchaseFinished(new IabResult(response == 0 ? HELPER_ERROR : response, "purchase not completed, result " + resultCode), null);
            return true;
        }
        try
        {
            // Only RESULT_OK with code 0 reaches this point; the Purchase reads its SKU and token
            // from the JSON, and a parse error gives HELPER_ERROR and no purchase.
            Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            listener.onIabPurchaseFinished(new IabResult(0, "purchase of " + purchase.sku), purchase);
        }
        catch (JSONException e)
        {
            listener.onIabPurchaseFinished(new IabResult(HELPER_ERROR, "purchase data: " + e), null);
        }
        return true;
    }
}
