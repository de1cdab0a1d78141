package com.c.a.h;

import com.c.a.h.b.j;

/**
 * Stand-in for Glide's RequestListener under its obfuscated name. Returning true means the
 * callback dealt with the result and the target is not given it.
 */
public interface d<T, R> {

    /** onException */
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    /** onResourceReady */
    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
