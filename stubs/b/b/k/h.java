package b.b.k;

import android.content.Context;

/** Plain stand-in for the ads SDK's initializer (MobileAds): there is nothing to set up. */
public class h {
    public static final h i = new h();

    public void Y(Context context) {
    }
}
