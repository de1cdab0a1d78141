package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads interstitial. Nothing is fetched: every load reports no fill
 * (error 3) to the listener on the main thread, so it is never loaded and c() shows nothing.
 */
public class h {

    private a_2 listener;
    private boolean loading;

    public h(Context context) {
    }

    /** Sets the ad unit id; the stand-in has no use for it. */
    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads: the listener present when the result is delivered hears a(3). */
    public void a(c_2 request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener != null)
                    listener.a(3);
            }
        });
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Whether a load is under way. */
    public boolean b() {
        return loading;
    }

    /** Shows the ad; there never is one. */
    public void c() {
    }
}
