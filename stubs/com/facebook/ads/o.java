package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network native ad view template; a is its height type.
 */
public class o {

    public enum a {
        HEIGHT_120
    }
}
