/*
 * Pairs a text label with an enabled flag, both set by the constructor.
 */
package com.syveza.eyelashes_makeup.photo_editor.model;

public class Preset {
    public boolean enabled;
    public String label;

    public Preset(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
