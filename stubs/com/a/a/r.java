package com.a.a;

import com.android.volley.VolleyError;

/**
 * Stand-in for Volley's VolleyError under its obfuscated name: wraps the error Volley reported,
 * keeping its message.
 */
public class r extends VolleyError {

    public r(VolleyError error) {
        super(error.getMessage(), error);
    }
}
