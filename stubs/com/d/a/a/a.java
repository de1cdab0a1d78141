package com.d.a.a;

import android.content.DialogInterface;

/**
 * Stand-in for the colour picker's positive-button listener: the chosen colour and the list of
 * the picker's colours (here just that one).
 */
public interface a {

    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
