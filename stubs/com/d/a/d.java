package com.d.a;

/**
 * Stand-in for the colour picker's colour-changed listener: a(colour) on every change.
 */
public interface d {

    void a(int color);
}
