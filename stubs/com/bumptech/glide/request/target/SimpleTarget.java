package com.bumptech.glide.request.target;

/**
 * Stand-in for Glide's SimpleTarget: a target with no view.
 */
public abstract class SimpleTarget<Z> implements Target<Z> {
}
