package com.isseiaoki.simplecropview.callback;

/**
 * Stand-in for SimpleCropView's load callback.
 */
public interface LoadCallback {

    void onSuccess();

    void onError();
}
