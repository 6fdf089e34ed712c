// Stand-in for the AppLovin SDK: an interstitial whose show loads an ad, failing with -103 when
// there is no network, and puts it on screen as a plain dialog.
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinInterstitialAdDialog
{
    private final Context          context;
    private AppLovinAdLoadListener listener;

    AppLovinInterstitialAdDialog(Context context)
    {
        this.context = context;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener)
    {
        this.listener = listener;
    }

    public void show()
    {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected())
        {
            listener.failedToReceiveAd(-103);
            return;
        }
        listener.adReceived(new AppLovinAd() {});
        new Dialog(context).show();
    }
}
