package com.e.a.c;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Stand-in for Universal Image Loader's MemoryCacheUtils under its obfuscated name.
 */
public final class e {

    /** removeFromCache: drops every cached size of the uri. */
    public static void a(String imageUri, MemoryCache memoryCache) {
        MemoryCacheUtils.removeFromCache(imageUri, memoryCache);
    }
}
