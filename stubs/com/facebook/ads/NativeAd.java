package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network native ad; only its media cache flag is used.
 */
public class NativeAd {

    public enum MediaCacheFlag {
        ALL
    }
}
