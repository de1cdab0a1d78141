package com.bumptech.glide;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for Glide's entry point. Loading is handed on to universal-image-loader's ImageLoader,
 * which is set up with its default configuration if the app has not set it up yet.
 */
public class Glide {

    private Glide() {
    }

    /** The loader, ready for use. */
    public static Glide get(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return new Glide();
    }

    /** The request manager, with the loader ready for use. */
    public static RequestManager with(Context context) {
        get(context);
        return new RequestManager();
    }

    public void clearMemory() {
        ImageLoader.getInstance().clearMemoryCache();
    }
}
