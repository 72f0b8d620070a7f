package com.google.android.gms.ads;

/** Plain stand-in for the ads SDK's LoadAdError. */
public class LoadAdError extends AdError {
}
