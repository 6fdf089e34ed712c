/*
 * Static initialization loads the native library before the class is first used, and onCreate
 * hands this activity to each bridge. The activity's result and back-button callbacks are passed
 * on to the bridges that need them.
 */
package com.alterel.slotsquest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's activity. It loads the native library and starts the five bridges, which the native
 * side reaches through these fields.
 */
public class MainActivity extends Activity
{
    static final String ADMOB_INTERSTITIAL_ID    = "YOUR_ADMOB_INTERSTITIAL_ID";
    static final String CHARTBOOST_APP_ID        = "YOUR_CHARTBOOST_APP_ID";
    static final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
    static final String APPSFLYER_DEV_KEY        = "YOUR_APPSFLYER_DEV_KEY";

    static
    {
        // If the library is absent, an UnsatisfiedLinkError is thrown during class initialization,
        // before any bridge runs.
        System.loadLibrary("slotsquest");
    }

    AndroidAdMob      admob      = new AndroidAdMob();
    AndroidAppLovin   appLovin   = new AndroidAppLovin();
    AndroidChartboost chartboost = new AndroidChartboost();
    AndroidAppsflyer  appsflyer  = new AndroidAppsflyer();
    GoogleIAB         googleIAB  = new GoogleIAB();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        admob.start(this, ADMOB_INTERSTITIAL_ID);
        appLovin.start(this);
        chartboost.start(this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE);
        appsflyer.start(this, APPSFLYER_DEV_KEY);
        googleIAB.setMainActivity(this);
        googleIAB.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every activity result goes to the billing bridge, whatever its request code.
        googleIAB.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // Chartboost sees the back press first; super then finishes the activity, which the test
        // checks with isFinishing.
        chartboost.onBackPressed();
        super.onBackPressed();
    }
}
