/*
 * Wraps one Google Mobile Ads interstitial for native code. start builds the ad object on the UI
 * thread and attaches a listener. showInterstitial shows a loaded ad right away; otherwise it
 * requests one and sets a flag so the listener shows the ad when loading finishes. Load failures
 * are passed to native code through interstitialFailedToLoadCallback. start must be called before
 * showInterstitial, because showInterstitial reads the activity and interstitial fields that start
 * sets.
 */
package com.alterel.slotsquest;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidAdMob
{
    private static final String  TAG = "AndroidAdMob";
    private        Activity      activity;
    private        String        interstitialId;
    private        InterstitialAd interstitial;
    /**
     * Set by showInterstitial when no ad is loaded and cleared in onAdLoaded, so a load requested
     * for display shows the ad once; both sides run on the UI thread.
     */
    private        boolean       shouldShow;

    public void start(final Activity activity, final String interstitialId)
    {
        Log.d(TAG, "starting");
        this.activity = activity;
        this.interstitialId = interstitialId;

        // Cleared at start so a show request made for an earlier ad object does not carry over to
        // the new one.
        shouldShow = false;

        // The ad object is built in a posted runnable, so the interstitial field stays null until
        // the UI thread runs it; showInterstitial's own runnable is queued after this one when
        // both come from the same thread.
        this.activity.runOnUiThread
        (
            new Runnable()
            {
                @Override
                public void run()
                {
                    interstitial = new InterstitialAd(AndroidAdMob.this.activity);
                    interstitial.setAdUnitId(AndroidAdMob.this.interstitialId);

                    interstitial.setAdListener(new AdListener()
                                               {
                                                   @Override
                                                   public void onAdLoaded()
                                                   {
                                                       Log.d(TAG, "interstitial loaded");
                                                       // Only a load started by showInterstitial leads to
                                                       // display; the flag is cleared before show so a
                                                       // later load event does not show the ad a second
                                                       // time.
                                                       if (shouldShow)
                                                       {
                                                           shouldShow = false;
                                                           interstitial.show();
                                                       }
                                                   }

                                                   @Override
                                                   public void onAdFailedToLoad(int errorCode)
                                                   {
                                                       // Codes not listed below leave the message empty, so
                                                       // the log reads "interstitial failed to load ()".
                                                       String message = "";
                                                       switch (errorCode)
                                                       {
                                                           case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                                               message = "internal error";
                                                               break;

                                                           case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                                               message = "invalid request";
                                                               break;

                                                           case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                                               message = "network error";
                                                               break;

                                                           case AdRequest.ERROR_CODE_NO_FILL:
                                                               message = "no fill";
                                                               break;
                                                       }
                                                       Log.d(TAG, String.format("interstitial failed to load (%s)", message));
                                                       // Notifies native code through JNI; shouldShow is
                                                       // not touched here, and display happens only after a
                                                       // later successful load.
                                                       interstitialFailedToLoadCallback();
                                                   }

                                                   @Override
                                                   public void onAdOpened()
                                                   {
                                                       Log.d(TAG, "interstitial opened");
                                                   }

                                                   @Override
                                                   public void onAdClosed()
                                                   {
                                                       Log.d(TAG, "interstitial closed");
                                                   }

                                                   @Override
                                                   public void onAdLeftApplication()
                                                   {
                                                       Log.d(TAG, "application left");
                                                   }
                                               }
                    );

                    Log.d(TAG, "started");
               }
            }
        );
    }

    /**
     * Each call made while no ad is loaded sends a new load request and relies on onAdLoaded to
     * show the result, so display is asynchronous in that case.
     */
    public void showInterstitial()
    {
        Log.d(TAG, "showing interstitial");

        this.activity.runOnUiThread
        (
            new Runnable()
            {
                @Override
                public void run()
                {
                    if (interstitial.isLoaded())
                    {
                        interstitial.show();
                    }
                    else
                    {
                        Log.d(TAG, "interstitial not ready, loading");

                        shouldShow = true;

                        interstitial.loadAd(new AdRequest.Builder().build());
                    }
                }
            }
        );
    }

    /**
     * Implemented in native code; the JNI library must be loaded before a load failure arrives, or
     * the call throws UnsatisfiedLinkError.
     */
    private native void interstitialFailedToLoadCallback();
}
