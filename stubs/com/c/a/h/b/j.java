package com.c.a.h.b;

import com.c.a.h.a.c;

/**
 * Stand-in for Glide's Target under its obfuscated name.
 */
public interface j<R> {

    /** onResourceReady */
    void a(R resource, c<? super R> transition);
}
