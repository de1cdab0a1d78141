package com.e.a.c;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

/**
 * Stand-in for Universal Image Loader's DiskCacheUtils under its obfuscated name.
 */
public final class a {

    /** removeFromCache: deletes the cached file of the uri. */
    public static boolean a(String imageUri, DiskCache diskCache) {
        return DiskCacheUtils.removeFromCache(imageUri, diskCache);
    }
}
