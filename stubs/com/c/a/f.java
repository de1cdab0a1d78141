package com.c.a;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.c.a.d.d.b.b;
import com.c.a.h.b.g;
import com.c.a.h.b.j;
import com.c.a.h.d;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stand-in for Glide's request builder (the chain after g_2.a(model)) under an obfuscated name.
 * The image is loaded by universal-image-loader; the listener and the target are called on the
 * main thread.
 */
public class f<T> {

    private final T model;
    private final String uri;
    private int placeholder;
    private boolean centerCrop;
    private d<T, b> listener;
    private boolean fromMemoryCache;

    f(T model, String uri) {
        this.model = model;
        this.uri = uri;
    }

    /** centerCrop */
    public f<T> a() {
        centerCrop = true;
        return this;
    }

    /** dontAnimate: images are always shown at once, without a fade. */
    public f<T> b() {
        return this;
    }

    /** dontTransform: the view keeps its own scale type unless centerCrop is asked for. */
    public f<T> c() {
        return this;
    }

    /** asBitmap: a g target always receives the decoded Bitmap. */
    public f<T> h() {
        return this;
    }

    /** placeholder: shown while the image loads and kept if it fails. */
    public f<T> a(int placeholderId) {
        placeholder = placeholderId;
        return this;
    }

    /** listener: returning true from a callback stops the result from reaching the view. */
    public f<T> a(d<T, b> requestListener) {
        listener = requestListener;
        return this;
    }

    /** into(ImageView). A newer load into the same view replaces this one. */
    public void a(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(null);
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final j<b> target = (resource, transition) -> view.setImageDrawable(resource);
        ImageLoader.getInstance().displayImage(uri, view, options(), new Callback() {
            @Override
            void done(Bitmap bitmap, Exception error) {
                if (bitmap == null) {
                    if (listener != null) {
                        listener.a(error, model, target, true);
                    }
                    return;
                }
                b resource = new b(view.getResources(), bitmap);
                if (listener == null || !listener.a(resource, model, target, fromMemoryCache, true)) {
                    target.a(resource, null);
                }
            }
        });
    }

    /** into(SimpleTarget): the target gets the Bitmap; a failed load leaves it untouched. */
    public void a(final g<Bitmap> target) {
        ImageLoader.getInstance().loadImage(uri, options(), new Callback() {
            @Override
            void done(Bitmap bitmap, Exception error) {
                if (bitmap != null) {
                    target.a(bitmap, null);
                }
            }
        });
    }

    /**
     * Caches like Glide; an empty model keeps the placeholder. The displayer only notes where the
     * bitmap came from: this class shows it.
     */
    private DisplayImageOptions options() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(placeholder)
                .displayer((bitmap, imageAware, loadedFrom) -> fromMemoryCache = loadedFrom == LoadedFrom.MEMORY_CACHE)
                .handler(new Handler(Looper.getMainLooper()))
                .build();
    }

    /** One callback for the end of a load: a bitmap, or null and the error. Cancelled loads end silently. */
    private abstract static class Callback extends SimpleImageLoadingListener {

        abstract void done(Bitmap bitmap, Exception error);

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            done(bitmap, bitmap == null ? new Exception("No image for " + imageUri) : null);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason reason) {
            Throwable cause = reason.getCause();
            done(null, cause instanceof Exception ? (Exception) cause : new Exception(reason.getType().name(), cause));
        }
    }
}
