/*
 * Pairs a text label with an enabled flag, both set by the constructor.
 */
package com.syveza.eyelashes_makeup.photo_editor.model;

public class Layer {
    public boolean enabled;
    public String label;

    public Layer(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
