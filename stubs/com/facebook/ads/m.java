package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network native ad; b is its media cache flag (e: all).
 */
public class m {

    public enum b {
        e
    }
}
