package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network error.
 */
public class AdError {

    static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
