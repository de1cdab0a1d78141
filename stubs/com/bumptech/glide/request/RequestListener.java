package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for Glide's RequestListener. Returning true means the callback dealt with the result
 * and the target is not given it.
 */
public interface RequestListener<T, R> {

    boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
