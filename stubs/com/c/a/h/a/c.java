package com.c.a.h.a;

/**
 * Stand-in for Glide's GlideAnimation (the transition handed to a target) under its obfuscated
 * name. Images are shown without one, so targets get null.
 */
public interface c<R> {
}
