package com.c.a.d.d.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for Glide's GlideDrawable under its obfuscated name: the loaded image as a drawable.
 */
public class b extends BitmapDrawable {

    public b(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
