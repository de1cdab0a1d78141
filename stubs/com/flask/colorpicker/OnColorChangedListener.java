package com.flask.colorpicker;

/**
 * Stand-in for the colour picker's colour-changed listener: onColorChanged(colour) on every change.
 */
public interface OnColorChangedListener {

    void onColorChanged(int selectedColor);
}
