package com.e.a.b;

import android.graphics.Bitmap;

import com.e.a.b.a.d;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in for Universal Image Loader's DisplayImageOptions and its Builder (c_2.a) under their
 * obfuscated names; holds the real options.
 */
public class c_2 {

    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a {

        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** cacheInMemory */
        public a a(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        /** considerExifParams */
        public a b(boolean consider) {
            builder.considerExifParams(consider);
            return this;
        }

        /** cacheOnDisk */
        public a c(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        /** bitmapConfig */
        public a a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        /** imageScaleType */
        public a a(d scaleType) {
            builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
