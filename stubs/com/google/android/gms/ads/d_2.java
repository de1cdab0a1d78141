package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner sizes: a (banner) and g (smart banner).
 */
public class d_2 {

    public static final d_2 a = new d_2();
    public static final d_2 g = new d_2();
}
