package com.google.android.gms.ads;

import android.content.Context;

/** Plain stand-in for the ads SDK's initializer: there is nothing to set up. */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
