package com.a.a;

import com.android.volley.DefaultRetryPolicy;

/**
 * Stand-in for Volley's DefaultRetryPolicy under its obfuscated name.
 */
public class d extends DefaultRetryPolicy {

    public d(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
