package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener. Every method is empty; callers override what they
 * need.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
