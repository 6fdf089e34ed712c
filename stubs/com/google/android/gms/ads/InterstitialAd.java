// Stand-in for the Google Mobile Ads SDK (AdMob): an interstitial that loads unless there is no
// network or no ad unit id, and shows as a plain dialog until it is dismissed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class InterstitialAd
{
    private final Context context;
    private String        adUnitId;
    private AdListener    listener = new AdListener() {};
    private boolean       loaded;

    public InterstitialAd(Context context)
    {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Calls the listener before returning, while the real SDK answers later; an unset ad unit id
     * gives INVALID_REQUEST here, while the real SDK throws.
     */
    public void loadAd(AdRequest request)
    {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected())
        {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
        else if (TextUtils.isEmpty(adUnitId))
        {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
        else
        {
            loaded = true;
            listener.onAdLoaded();
        }
    }

    public void show()
    {
        Dialog dialog = new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dismissed)
            {
                loaded = false;
                listener.onAdClosed();
            }
        });
        dialog.show();
        listener.onAdOpened();
    }
}
