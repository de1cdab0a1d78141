package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads interstitial. Nothing is fetched: every load reports no fill
 * (error 3) to the listener on the main thread, so it is never loaded and show() shows nothing.
 */
public class InterstitialAd {

    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id; the stand-in has no use for it. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads: the listener present when the result is delivered hears onAdFailedToLoad(3). */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener != null)
                    listener.onAdFailedToLoad(3);
            }
        });
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Whether a load is under way. */
    public boolean isLoading() {
        return loading;
    }

    /** Shows the ad; there never is one. */
    public void show() {
    }
}
