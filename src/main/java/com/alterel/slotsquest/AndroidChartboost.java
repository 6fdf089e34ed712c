/*
 * Bridges Chartboost interstitials to native code. start initializes the SDK with the app id and
 * signature, installs the delegate, then runs the SDK's onCreate and onStart calls on the UI
 * thread. The delegate records whether an interstitial is on screen in interstitialVisible, which
 * native code can poll through getInterstitialVisible. It also reports load failures through the
 * native callback.
 */
package com.alterel.slotsquest;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class AndroidChartboost
{
    private static final String TAG = "AndroidChartboost";
    private Activity           activity;
    private ChartboostDelegate delegate = new ChartboostDelegate()
    {
        @Override
        public void didCacheInterstitial(String location)
        {
            Log.d(TAG, "interstitial cached");
        }

        @Override
        public void didDisplayInterstitial(String location)
        {
            Log.d(TAG, "interstitial did display");
            // 1 while an interstitial is shown and 0 after it is dismissed; it is kept as an int
            // for native callers that poll getInterstitialVisible.
            interstitialVisible = 1;
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
        {
            Log.d(TAG, "interstitial failed to cache: " + error.name());
             interstitialFailedToLoadCallback();
        }

        @Override
        public void didDismissInterstitial(String location)
        {
            Log.d(TAG, "interstitial dismissed");
            interstitialVisible = 0;
          }
    };
    /**
     * Declared after the delegate, but the delegate reads it only when a callback runs, so the
     * field order does not matter.
     */
    private int interstitialVisible;

    public void start(final Activity activity, String chartBoostAppId, String chartBoostAppSignature)
    {
        Log.d(TAG, "starting");
        this.activity = activity;
        interstitialVisible = 0;

        Chartboost.startWithAppId(this.activity, chartBoostAppId, chartBoostAppSignature);
        // Installed before any show request, so display, dismiss and failure events update
        // interstitialVisible and reach native code.
        Chartboost.setDelegate(delegate);

        this.activity.runOnUiThread
        (
            new Runnable()
            {
                @Override
                public void run()
                {
                    Chartboost.onCreate(activity);
                    Chartboost.onStart(activity);
                    Log.d(TAG, "started");
                }
            }
        );
    }

    public void showInterstitial()
    {
        Log.d(TAG, "showing interstitial");
        // "Default" is the location name; the delegate callbacks receive it as location but do not
        // use it.
        Chartboost.showInterstitial("Default");
    }

    public int getInterstitialVisible()
    {
        return interstitialVisible;
    }

    public void onBackPressed()
    {
        Log.d(TAG, "onBackPressed");
    }

    private native void interstitialFailedToLoadCallback();
}
