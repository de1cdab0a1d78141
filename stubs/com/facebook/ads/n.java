package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook Audience Network native ad view: an empty view, since the manager
 * never has an ad.
 */
public class n extends FrameLayout {

    public n(Context context, q manager, o.a type) {
        super(context);
    }
}
