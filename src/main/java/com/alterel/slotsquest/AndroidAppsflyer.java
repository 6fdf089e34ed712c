/*
 * Registers the AppsFlyer developer key and sends a tracking event on the UI thread, using the
 * application context of the activity passed to start.
 */
package com.alterel.slotsquest;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

public class AndroidAppsflyer
{
    private static final String TAG = "AndroidAppsflyer";
    private Activity activity;

    public void start(final Activity activity, final String devKey)
    {
        Log.d(TAG, "starting");
        this.activity = activity;

        this.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AppsFlyerLib.setAppsFlyerKey(devKey);
                // This uses the final parameter, not the field; both hold the same activity.
                AppsFlyerLib.sendTracking(activity.getApplicationContext());
            }
        });
    }
}
