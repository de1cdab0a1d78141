package com.bumptech.glide.request.animation;

/**
 * Stand-in for Glide's GlideAnimation (the transition handed to a target). Images are shown
 * without one, so targets get null.
 */
public interface GlideAnimation<R> {
}
