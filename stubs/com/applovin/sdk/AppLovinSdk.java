// Stand-in for the AppLovin SDK: the one SDK instance that interstitial dialogs are created with.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk
{
    private static AppLovinSdk instance;

    public static void initializeSdk(Context context)
    {
        getInstance(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AppLovinSdk();
        }
        return instance;
    }
}
