package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/** Plain stand-in for the ads SDK's wrapper around a FullScreenContentCallback. */
public class FullScreenContentCallbackWrapper {
    public final FullScreenContentCallback callback;

    public FullScreenContentCallbackWrapper(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
