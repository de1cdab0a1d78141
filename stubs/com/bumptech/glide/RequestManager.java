package com.bumptech.glide;

import android.net.Uri;

/**
 * Stand-in for Glide's RequestManager (what Glide.with returns): starts a request for a model.
 */
public class RequestManager {

    RequestManager() {
    }

    /** A file path, file:///android_asset/..., /android_asset/..., http(s) or content URL. */
    public DrawableTypeRequest<String> load(String model) {
        return new DrawableTypeRequest<>(model, toUilUri(model));
    }

    /** A Uri (content, file or file:///android_asset/...). */
    public DrawableTypeRequest<Uri> load(Uri model) {
        return new DrawableTypeRequest<>(model, toUilUri(model.toString()));
    }

    /** Maps a model to the URI schemes universal-image-loader reads; a null model stays null. */
    private static String toUilUri(String model) {
        if (model == null) {
            return null;
        }
        if (model.startsWith("file:///android_asset/")) {
            return "assets://" + model.substring("file:///android_asset/".length());
        }
        if (model.startsWith("/android_asset/")) {
            return "assets://" + model.substring("/android_asset/".length());
        }
        if (model.startsWith("/")) {
            return "file://" + model;
        }
        return model;
    }
}
