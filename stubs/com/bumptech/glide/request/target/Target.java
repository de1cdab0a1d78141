/*
 * Glide's Target has more methods.
 */
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Stand-in for Glide's Target.
 */
public interface Target<R> {

    void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation);
}
