package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network interstitial listener: d(ad) displayed,
 * e(ad) dismissed, besides the events of d.
 */
public interface i extends d {

    void d(a_2 ad);

    void e(a_2 ad);
}
