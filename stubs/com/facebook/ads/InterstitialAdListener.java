package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network interstitial listener: displayed and dismissed,
 * besides the events of AdListener.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
