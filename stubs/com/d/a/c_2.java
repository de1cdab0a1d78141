package com.d.a;

import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the colour picker view; only its wheel type a is used. The type gives the shape
 * of the swatches of the plain picker dialog (com.d.a.a.b).
 */
public class c_2 {

    public enum a {
        FLOWER(GradientDrawable.OVAL);

        public final int shape;

        a(int shape) {
            this.shape = shape;
        }
    }
}
