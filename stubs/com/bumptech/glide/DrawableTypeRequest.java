package com.bumptech.glide;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stand-in for Glide's request builder (what RequestManager.load returns; asBitmap keeps this
 * builder). The image is loaded by universal-image-loader; the listener and the target are called
 * on the main thread.
 */
public class DrawableTypeRequest<T> {

    private final T model;
    private final String uri;
    private int placeholder;
    private boolean centerCrop;
    private RequestListener<T, GlideDrawable> listener;
    private boolean fromMemoryCache;

    DrawableTypeRequest(T model, String uri) {
        this.model = model;
        this.uri = uri;
    }

    public DrawableTypeRequest<T> centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Images are always shown at once, without a fade. */
    public DrawableTypeRequest<T> dontAnimate() {
        return this;
    }

    /** The view keeps its own scale type unless centerCrop is asked for. */
    public DrawableTypeRequest<T> dontTransform() {
        return this;
    }

    /** A SimpleTarget always receives the decoded Bitmap. */
    public DrawableTypeRequest<T> asBitmap() {
        return this;
    }

    /** Shown while the image loads and kept if it fails. */
    public DrawableTypeRequest<T> placeholder(int placeholderId) {
        placeholder = placeholderId;
        return this;
    }

    /** Returning true from a callback stops the result from reaching the view. */
    public DrawableTypeRequest<T> listener(RequestListener<T, GlideDrawable> requestListener) {
        listener = requestListener;
        return this;
    }

    /** A newer load into the same view replaces this one. */
    public void into(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(null);
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final Target<GlideDrawable> target = (resource, glideAnimation) -> view.setImageDrawable(resource);
        ImageLoader.getInstance().displayImage(uri, view, options(), new Callback() {
            @Override
            void done(Bitmap bitmap, Exception error) {
                if (bitmap == null) {
                    if (listener != null) {
                        listener.onException(error, model, target, true);
                    }
                    return;
                }
                GlideDrawable resource = new GlideDrawable(view.getResources(), bitmap);
                if (listener == null || !listener.onResourceReady(resource, model, target, fromMemoryCache, true)) {
                    target.onResourceReady(resource, null);
                }
            }
        });
    }

    /** The target gets the Bitmap; a failed load leaves it untouched. */
    public void into(final SimpleTarget<Bitmap> target) {
        ImageLoader.getInstance().loadImage(uri, options(), new Callback() {
            @Override
            void done(Bitmap bitmap, Exception error) {
                if (bitmap != null) {
                    target.onResourceReady(bitmap, null);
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
