package com.e.a.b;

import android.widget.ImageView;

import com.e.a.b.f.a;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for Universal Image Loader's ImageLoader under its obfuscated name. Every call goes to
 * the one real ImageLoader.getInstance(), so code using either name shares its configuration.
 */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private final ImageLoader loader = ImageLoader.getInstance();

    /** getInstance */
    public static d_2 a() {
        return INSTANCE;
    }

    /** init */
    public void a(e_2 config) {
        loader.init(config.config);
    }

    /** displayImage */
    public void a(String uri, ImageView view) {
        loader.displayImage(uri, view);
    }

    /** displayImage with a listener */
    public void a(String uri, ImageView view, a listener) {
        loader.displayImage(uri, view, listener);
    }

    /** loadImage: the Bitmap comes to the listener only. */
    public void a(String uri, a listener) {
        loader.loadImage(uri, listener);
    }

    /** cancelDisplayTask */
    public void a(ImageView view) {
        loader.cancelDisplayTask(view);
    }

    /** getMemoryCache */
    public MemoryCache b() {
        return loader.getMemoryCache();
    }

    /** clearMemoryCache */
    public void c() {
        loader.clearMemoryCache();
    }

    /** getDiskCache */
    public DiskCache d() {
        return loader.getDiskCache();
    }

    /** clearDiskCache */
    public void e() {
        loader.clearDiskCache();
    }

    /** stop: drops running and queued tasks; later calls start the executors again. */
    public void f() {
        loader.stop();
    }
}
