/*
 * Pairs a label with an enabled flag that starts false; label starts null.
 */
package com.syveza.eyelashes_makeup.photo_editor.model;

public class Option {
    public boolean enabled = false;
    public String label;
}
