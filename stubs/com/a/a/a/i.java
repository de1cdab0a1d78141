package com.a.a.a;

import com.a.a.m;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

/**
 * Stand-in for Volley's StringRequest under its obfuscated name: the real StringRequest.
 */
public class i extends StringRequest {

    public i(int method, String url, m.b<String> listener, m.a errorListener) {
        super(method, url, listener, errorListener);
    }

    /** setRetryPolicy */
    public Request<?> a(RetryPolicy retryPolicy) {
        return setRetryPolicy(retryPolicy);
    }
}
