package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told of every touch event after MultiTouchListener has moved or scaled the view.
 */
public interface TouchCallback {
    void onTouch(View v, MotionEvent event);
}
