/*
 * Shows AppLovin interstitials for native code. start initializes the SDK on the UI thread. Each
 * showInterstitial call creates a new interstitial dialog, attaches a load listener that logs the
 * outcome and reports failures to native code, then shows it. start must run first, because
 * showInterstitial reads the activity field it sets.
 */
package com.alterel.slotsquest;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

public class AndroidAppLovin
{
	private static final String TAG = "AndroidAppLovin";
	private Activity activity;

	public void start(final Activity activity)
	{
		Log.d(TAG, "starting");
		this.activity = activity;

		this.activity.runOnUiThread
		(
			new Runnable()
			{
				@Override
				public void run()
				{
					AppLovinSdk.initializeSdk(AndroidAppLovin.this.activity);
					// The SDK instance is fetched after initialization but not kept;
					// showInterstitial fetches it again on each call.
					AppLovinSdk.getInstance(AndroidAppLovin.this.activity);
					Log.d(TAG, "started");
				}
			}
		);
	}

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
					// A fresh dialog is created for each call, so the listener attached below
					// covers only this show attempt.
					AppLovinInterstitialAdDialog interstitial = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(AndroidAppLovin.this.activity), AndroidAppLovin.this.activity);

					interstitial.setAdLoadListener(new AppLovinAdLoadListener()
					{
						@Override
						public void adReceived(final AppLovinAd appLovinAd)
						{
							Log.d(TAG, "interstitial loaded");
						}

						@Override
						public void failedToReceiveAd(final int errorCode)
						{
							String message;
							// Codes are matched as raw numbers; any code not listed falls to
							// default, e.g. -7 is logged as "unknown error (-7)".
							switch (errorCode)
							{
								case -103:
									message = "no network";
									break;
					             
								case -500:
									message = "INCENTIVIZED_SERVER_TIMEOUT";
									break;
					              
								case -400:
									message = "INCENTIVIZED_UNKNOWN_SERVER_ERROR";
									break;
					              
								case 204:
									message = "no fill";
									break;
					              
								case -6:
									message = "unable to render ad";
									break;
					              
								case -102:
									message = "fetch ad timeout";
									break;
					              
								case -1:
									message = "UNSPECIFIED_ERROR";
									break;
					              
								case -600:
									message = "INCENTIVIZED_USER_CLOSED_VIDEO";
									break;
					             
								case -300:
									message = "INCENTIVIZED_NO_AD_PRELOADED";
									break;
					             
								default:
									message = "unknown error (" + errorCode + ")";
							}
							Log.d(TAG, "interstitial failed to load: " + message);
					        interstitialFailedToLoadCallback();
					   }
					});

					// show is called right after the listener is attached, without waiting for
					// adReceived; loading before display is left to the dialog.
					interstitial.show();
				}
			}
		);
	}

	private native void interstitialFailedToLoadCallback();
}
