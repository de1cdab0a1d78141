package com.e.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Stand-in for Universal Image Loader's StorageUtils under its obfuscated name.
 */
public final class f {

    /** getCacheDirectory: the app's cache folder, on external storage when preferred and usable. */
    public static File a(Context context, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
