package com.google.android.gms.ads;

/** Plain stand-in for the ads SDK's AdError. */
public class AdError {
}
