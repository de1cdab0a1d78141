package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network native ad view template; only its height type is used.
 */
public class NativeAdView {

    public enum Type {
        HEIGHT_120
    }
}
