package com.d.a;

/**
 * Stand-in for the colour picker's colour-selected listener: a(colour) when a swatch is picked.
 */
public interface e {

    void a(int color);
}
