package com.flask.colorpicker;

import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the colour picker view; only its wheel type is used. The type gives the shape
 * of the swatches of the plain picker dialog (ColorPickerDialogBuilder).
 */
public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER(GradientDrawable.OVAL);

        public final int shape;

        WHEEL_TYPE(int shape) {
            this.shape = shape;
        }
    }
}
