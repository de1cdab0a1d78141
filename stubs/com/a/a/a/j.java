package com.a.a.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Stand-in for Volley's newRequestQueue and RequestQueue under their obfuscated names: each
 * a(context) starts a real queue, as Volley.newRequestQueue does.
 */
public class j {

    private final RequestQueue queue;

    private j(RequestQueue queue) {
        this.queue = queue;
    }

    /** Volley.newRequestQueue */
    public static j a(Context context) {
        return new j(Volley.newRequestQueue(context));
    }

    /** add */
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
