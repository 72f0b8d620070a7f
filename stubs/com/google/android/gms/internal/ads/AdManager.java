package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Plain stand-in for the ads SDK's interstitial manager: keeps the content callback. */
public class AdManager {
    public FullScreenContentCallbackWrapper callback;

    public void setFullScreenContentCallback(FullScreenContentCallbackWrapper callback) throws RemoteException {
        this.callback = callback;
    }
}
