package com.flask.colorpicker;

/**
 * Stand-in for the colour picker's colour-selected listener: onColorSelected(colour) when a swatch
 * is picked.
 */
public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
