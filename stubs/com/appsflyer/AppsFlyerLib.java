// Stand-in for the AppsFlyer SDK: logs the launch it would send instead of sending it.
package com.appsflyer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class AppsFlyerLib
{
    private static final String TAG = "AppsFlyerLib";
    private static String       devKey;

    public static void setAppsFlyerKey(String key)
    {
        devKey = key;
    }

    public static void sendTracking(Context context)
    {
        if (TextUtils.isEmpty(devKey))
        {
            Log.w(TAG, "dev key missing, launch of " + context.getPackageName() + " not tracked");
            return;
        }
        Log.d(TAG, "launch of " + context.getPackageName() + " tracked with key " + devKey);
    }
}
