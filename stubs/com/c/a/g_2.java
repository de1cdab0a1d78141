package com.c.a;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for Glide's entry point under its obfuscated name. Loading is handed on to
 * universal-image-loader's ImageLoader, which is set up with its default configuration if the
 * app has not set it up yet.
 */
public class g_2 {

    private g_2() {
    }

    /** Glide.get / Glide.with: the loader, ready for use. */
    public static g_2 a(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return new g_2();
    }

    /** Glide.with */
    public static g_2 b(Context context) {
        return a(context);
    }

    /** load: a file path, file:///android_asset/..., /android_asset/..., http(s) or content URL. */
    public f<String> a(String model) {
        return new f<>(model, toUilUri(model));
    }

    /** load a Uri (content, file or file:///android_asset/...). */
    public f<Uri> a(Uri model) {
        return new f<>(model, toUilUri(model.toString()));
    }

    /** clearMemory */
    public void h() {
        ImageLoader.getInstance().clearMemoryCache();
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
