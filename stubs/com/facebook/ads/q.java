package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network native ads manager. Nothing is fetched: every load
 * reports no fill to the listener on the main thread.
 */
public class q {

    /** a() ads loaded, a(error) failed. */
    public interface a {

        void a();

        void a(c error);
    }

    private a listener;

    public q(Context context, String placementId, int count) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /** Loads with the given media cache flag. */
    public void a(m.b cacheFlag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.a(c.NO_FILL);
            }
        });
    }
}
