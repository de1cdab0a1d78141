package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner view. It is an empty view: nothing is fetched and
 * every load reports no fill (error 3) to the listener on the main thread.
 */
public class e extends FrameLayout {

    private a_2 listener;
    private boolean loading;

    public e(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(d_2 adSize) {
    }

    public void setAdListener(a_2 listener) {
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

    /** Whether a load is under way. */
    public boolean a() {
        return loading;
    }

    /** Resume: nothing runs. */
    public void b() {
    }

    /** Pause: nothing runs. */
    public void c() {
    }

    /** Destroy: no further callbacks. */
    public void d() {
        listener = null;
    }
}
