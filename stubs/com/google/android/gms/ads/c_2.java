package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request and its builder. Nothing is fetched, so the request
 * carries nothing.
 */
public class c_2 {

    public static class a {

        /** Adds a test device; the stand-in has no use for it. */
        public a b(String testDevice) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
