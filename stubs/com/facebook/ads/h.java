package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network interstitial. Nothing is fetched: every load reports
 * no fill to the listener on the main thread, so c() never has an ad to show.
 */
public class h implements a_2 {

    private i listener;

    public h(Context context, String placementId) {
    }

    public void a(i listener) {
        this.listener = listener;
    }

    /** Loads: the listener present when the result is delivered hears the failure. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.a(h.this, c.NO_FILL);
            }
        });
    }

    /** Destroy: no further callbacks. */
    public void b() {
        listener = null;
    }

    /** Shows the ad; there never is one. */
    public void c() {
    }
}
