package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner view. It is an empty view: nothing is fetched and
 * every load reports no fill (error 3) to the listener on the main thread.
 */
public class AdView extends FrameLayout {

    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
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

    /** Whether a load is under way. */
    public boolean isLoading() {
        return loading;
    }

    /** Resume: nothing runs. */
    public void resume() {
    }

    /** Pause: nothing runs. */
    public void pause() {
    }

    /** Destroy: no further callbacks. */
    public void destroy() {
        listener = null;
    }
}
