package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network banner sizes: c (height 50).
 */
public class f {

    public static final f c = new f();
}
