// Stand-in for the Chartboost SDK: interstitials that fail without a network and otherwise are
// cached and shown as a plain dialog over the started activity until it is dismissed.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

public class Chartboost
{
    private static final String       TAG = "Chartboost";
    private static Activity           activity;
    private static ChartboostDelegate delegate = new ChartboostDelegate() {};

    /**
     * The app signature is ignored and nothing is sent in this stub, unlike the Chartboost SDK,
     * which uses the app ID and signature to start its session.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature)
    {
        Log.d(TAG, "app id " + appId);
        Chartboost.activity = activity;
    }

    public static void setDelegate(ChartboostDelegate delegate)
    {
        Chartboost.delegate = delegate;
    }

    public static void onCreate(Activity activity)
    {
        Log.d(TAG, "created");
    }

    public static void onStart(Activity activity)
    {
        Log.d(TAG, "started");
    }

    public static void showInterstitial(final String location)
    {
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected())
        {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
            return;
        }
        delegate.didCacheInterstitial(location);
        Dialog dialog = new Dialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dismissed)
            {
                delegate.didDismissInterstitial(location);
            }
        });
        dialog.show();
        delegate.didDisplayInterstitial(location);
    }
}
