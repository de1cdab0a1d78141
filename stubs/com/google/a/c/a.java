package com.google.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for Gson's TypeToken under its obfuscated name: an anonymous subclass captures its
 * type argument, which b() returns for com.google.a.e.
 */
public abstract class a<T> {

    private final Type type;

    protected a() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /** getType */
    public Type b() {
        return type;
    }
}
