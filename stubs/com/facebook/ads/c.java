package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network error; b() is its message.
 */
public class c {

    static final c NO_FILL = new c("No fill");

    private final String message;

    c(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
