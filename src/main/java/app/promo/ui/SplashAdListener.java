package app.promo.ui;

import android.content.Intent;

import app.solnorix.ogfa.bitaim.MainActivity;
import app.solnorix.ogfa.bitaim.SplashScreen;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public  class SplashAdListener extends FullScreenContentCallback {
    public final SplashScreen screen;



    public SplashAdListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Once the ad shows, screen.interstitialAd is null, so later uses of it must handle null.
        screen.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Dismissing the ad and failing to show it both start MainActivity and then finish the splash, so Back cannot return to
        // it.
        final Intent intent = new Intent(screen, MainActivity.class);
        screen.startActivity(intent);
        screen.finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        final Intent intent = new Intent(screen, MainActivity.class);
        screen.startActivity(intent);
        screen.finish();
    }

}
