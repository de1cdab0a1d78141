package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook Audience Network banner view. It is an empty view: nothing is
 * fetched and every load reports no fill to the listener on the main thread.
 */
public class g extends FrameLayout implements a_2 {

    private d listener;

    public g(Context context, String placementId, f size) {
        super(context);
    }

    public void setAdListener(d listener) {
        this.listener = listener;
    }

    /** Loads: the listener present when the result is delivered hears the failure. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.a(g.this, c.NO_FILL);
            }
        });
    }

    /** Destroy: no further callbacks. */
    public void b() {
        listener = null;
    }
}
