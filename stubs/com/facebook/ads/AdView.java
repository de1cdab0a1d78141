package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook Audience Network banner view. It is an empty view: nothing is
 * fetched and every load reports no fill to the listener on the main thread.
 */
public class AdView extends FrameLayout implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads: the listener present when the result is delivered hears the failure. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onError(AdView.this, AdError.NO_FILL);
            }
        });
    }

    /** Destroy: no further callbacks. */
    public void destroy() {
        listener = null;
    }
}
