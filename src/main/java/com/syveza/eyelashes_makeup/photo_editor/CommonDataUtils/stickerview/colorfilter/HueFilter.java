package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.colorfilter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour adjustments as ColorFilters. Every value runs from -100 to 100 with 0 leaving the image
 * unchanged, matching the 0..200 bars whose middle is neutral.
 */
public class HueFilter {

    private static ColorFilter filter(ColorMatrix cm) {
        return new ColorMatrixColorFilter(cm);
    }

    /** Adds value to each of red, green and blue. */
    public static ColorFilter adjustBrightness(int value) {
        return filter(new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0}));
    }

    /** Stretches (up to 2x) or flattens (down to grey) the colours around mid-grey. */
    public static ColorFilter adjustContrast(int value) {
        float scale = 1 + value / 100f;
        float offset = 127.5f * (1 - scale);
        return filter(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
    }

    /** -100 gives greyscale, 100 doubles the saturation. */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1 + value / 100f);
        return filter(cm);
    }

    /** One photographic stop each way: -100 halves the light, 100 doubles it. */
    public static ColorFilter adjustExposure(float value) {
        float scale = (float) Math.pow(2, value / 100f);
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(scale, scale, scale, 1);
        return filter(cm);
    }

    /** Rotates the hue keeping the luminance; -100..100 spans -180..180 degrees. */
    public static ColorFilter adjustHue(float value) {
        double angle = Math.toRadians(value * 1.8f);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return filter(new ColorMatrix(new float[]{
                lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
                lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
                lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Tints by the given colour: each channel is scaled by its part of it, so white is neutral. */
    public static ColorFilter adjustTemperature(int red, int green, int blue) {
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(red / 255f, green / 255f, blue / 255f, 1);
        return filter(cm);
    }
}
