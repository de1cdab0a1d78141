package com.e.a.b.a;

/**
 * Stand-in for Universal Image Loader's ImageScaleType under its obfuscated name; each constant
 * maps to the real one of the same name.
 */
public enum d {
    EXACTLY
}
