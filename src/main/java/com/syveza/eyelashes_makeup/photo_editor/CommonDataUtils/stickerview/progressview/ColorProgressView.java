/*
 * Draws a 48 dp spinning arc and attaches it to, or detaches it from, the activity's content frame
 * on demand. run and stop check the parent first, so repeated calls add or remove the view at most
 * once. Until setColor is called, the arc uses the paint's default colour.
 */
package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.progressview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A spinning arc shown in the middle of the activity's content while something loads: run() puts
 * it over the content, stop() takes it away.
 */
public class ColorProgressView extends View {

    private final Activity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public ColorProgressView(Activity activity) {
        super(activity);
        this.activity = activity;
        float density = getResources().getDisplayMetrics().density;
        size = Math.round(48 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void run() {
        if (getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The layout params place the fixed-size view in the middle of the content frame, over
            // whatever is already there.
            content.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }
    }

    public void stop() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One turn a second, redrawn every frame while shown.
        float start = SystemClock.uptimeMillis() % 1000 * 0.36f;
        // Insetting by the stroke width keeps the round-capped stroke inside the view's bounds.
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, start, 270, false, paint);
        // Asks for another frame at once, so the arc keeps turning while the view is attached; for
        // example, 250 ms into a second gives a start angle of 90 degrees.
        postInvalidateOnAnimation();
    }
}
