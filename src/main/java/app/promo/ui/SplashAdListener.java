package app.promo.ui;

import android.content.Intent;

import app.solnorix.ogfa.bitaim.MainActivity;
import app.solnorix.ogfa.bitaim.SplashScreen;

import d.c.b.b.a.a_2;
import d.c.b.b.a.k;

public  class SplashAdListener extends k {
    public final SplashScreen screen;



    public SplashAdListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void c() {
        // After c(), screen.interstitialAd is null, so later uses of it must handle null.
        screen.interstitialAd = null;
    }

    @Override
    public void a() {
        // a() and b() both start MainActivity and then finish the splash, so Back cannot return to
        // it.
        final Intent intent = new Intent(screen, MainActivity.class);
        screen.startActivity(intent);
        screen.finish();
    }

    @Override
    public void b(a_2 adError) {
        final Intent intent = new Intent(screen, MainActivity.class);
        screen.startActivity(intent);
        screen.finish();
    }

}
