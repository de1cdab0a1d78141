package com.bumptech.glide.load.resource.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for Glide's GlideDrawable: the loaded image as a drawable.
 */
public class GlideDrawable extends BitmapDrawable {

    public GlideDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
