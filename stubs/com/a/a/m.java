package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Stand-in for Volley's Response listeners under their obfuscated names: each is the real
 * listener and calls on to a(...).
 */
public class m {

    /** Response.ErrorListener */
    public interface a extends Response.ErrorListener {

        void a(r error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(new r(error));
        }
    }

    /** Response.Listener */
    public interface b<T> extends Response.Listener<T> {

        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }
}
