package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger and moves and scales it with two, then passes the
 * event to the callback. Screen (raw) coordinates are used because the view itself moves.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private final TouchCallback callback;
    private final float[] points = new float[4];
    private float startX, startY, startSpacing, startTranslationX, startTranslationY, startScale;

    public MultiTouchListener(TouchCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                anchor(v, event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Restart from the fingers that stay down so the view does not jump.
                anchor(v, event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                int count = readPoints(event, -1);
                v.setTranslationX(startTranslationX + focusX(count) - startX);
                v.setTranslationY(startTranslationY + focusY(count) - startY);
                if (count == 2 && startSpacing > 0) {
                    float scale = startScale * spacing() / startSpacing;
                    v.setScaleX(scale);
                    v.setScaleY(scale);
                }
                break;
        }
        callback.onTouch(v, event);
        return true;
    }

    private void anchor(View v, MotionEvent event, int skip) {
        int count = readPoints(event, skip);
        startX = focusX(count);
        startY = focusY(count);
        startSpacing = count == 2 ? spacing() : 0;
        startTranslationX = v.getTranslationX();
        startTranslationY = v.getTranslationY();
        startScale = v.getScaleX();
    }

    /** Copies the screen position of up to two pointers, leaving out the one at skip. */
    private int readPoints(MotionEvent event, int skip) {
        int count = 0;
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i != skip) {
                points[count * 2] = event.getRawX(i);
                points[count * 2 + 1] = event.getRawY(i);
                count++;
            }
        }
        return count;
    }

    private float focusX(int count) {
        return count == 2 ? (points[0] + points[2]) / 2 : points[0];
    }

    private float focusY(int count) {
        return count == 2 ? (points[1] + points[3]) / 2 : points[1];
    }

    private float spacing() {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }
}
