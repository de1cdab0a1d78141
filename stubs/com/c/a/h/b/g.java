package com.c.a.h.b;

/**
 * Stand-in for Glide's SimpleTarget under its obfuscated name: a target with no view.
 */
public abstract class g<R> implements j<R> {
}
