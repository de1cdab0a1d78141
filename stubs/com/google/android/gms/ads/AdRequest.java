package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request and its builder. Nothing is fetched, so the request
 * carries nothing.
 */
public class AdRequest {

    public static class Builder {

        /** Adds a test device; the stand-in has no use for it. */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
