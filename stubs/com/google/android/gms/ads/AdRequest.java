package com.google.android.gms.ads;

/** Plain stand-in for the ads SDK's AdRequest and its Builder. */
public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
