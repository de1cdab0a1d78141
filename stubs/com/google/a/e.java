package com.google.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for Gson under its obfuscated name; hands on to the real Gson.
 */
public class e {

    private final Gson gson = new Gson();

    /** fromJson: typeOfT is a Class or a type from com.google.a.c.a. */
    public <T> T a(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
