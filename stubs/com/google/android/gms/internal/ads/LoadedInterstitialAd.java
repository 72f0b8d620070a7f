package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/** Plain stand-in for the ads SDK's loaded interstitial: showing reports "shown", then "dismissed". */
public class LoadedInterstitialAd extends InterstitialAd {
    public final AdManager adManager = new AdManager();

    @Override
    public void show(Activity activity) {
        if (adManager.callback != null) {
            adManager.callback.callback.onAdShowedFullScreenContent();
            new Handler(Looper.getMainLooper()).post(adManager.callback.callback::onAdDismissedFullScreenContent);
        }
    }
}
