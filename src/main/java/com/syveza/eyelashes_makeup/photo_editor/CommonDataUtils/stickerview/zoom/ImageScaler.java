/*
 * Builds the image matrix from two parts. update makes baseMatrix from the view size, the drawable
 * size and the scale type, and gestures change zoomMatrix. apply multiplies the two into
 * drawMatrix and sets it on the view. The constructor switches the view to matrix scaling and
 * registers for touches and layout changes, so a size change rebuilds the base without losing the
 * user's zoom. On each MOVE the zoom is clamped, and keepInView then maps the drawable through the
 * combined matrix and corrects the pan.
 */
package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch zoom (1x to 4x) and drag for an ImageView. The image is laid out by the chosen scale type
 * and the user's zoom is applied on top; the zoomed image is kept covering the view where it can.
 */
public class ImageScaler implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MAX_ZOOM = 4f;

    private final ImageView imageView;
    /**
     * update treats any type it does not list, such as FIT_XY or FIT_START, like this default: it
     * fits the image uniformly and centres it.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array for reading zoomMatrix on each MOVE.
     */
    private final float[] values = new float[9];
    private float lastX, lastY, lastSpacing;

    public ImageScaler(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    /** Drops the user's zoom and pan. */
    public void refresh() {
        zoomMatrix.reset();
        apply();
    }

    /** Lays the current drawable out again for the view's size. */
    public void update() {
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        float vw = imageView.getWidth(), vh = imageView.getHeight();
        // Drawables without an intrinsic size, and views not yet measured, leave baseMatrix as the
        // identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            // With a 1000 x 500 view and a 2000 x 2000 image, fit = min(0.5, 0.25) = 0.25, giving
            // 500 x 500 centred with 250 px on each side. CENTER_CROP uses 0.5, giving 1000 x 1000
            // shifted up by 250.
            float fit = Math.min(vw / dw, vh / dh);
            float scale;
            switch (scaleType) {
                case CENTER:
                    scale = 1;
                    break;
                case CENTER_CROP:
                    scale = Math.max(vw / dw, vh / dh);
                    break;
                case CENTER_INSIDE:
                    scale = Math.min(1, fit);
                    break;
                default:
                    scale = fit;
            }
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the base layout, so zoom and pan work in view pixels.
        drawMatrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height rebuilds the base; a plain move of the view does not.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                track(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                track(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                float oldX = lastX, oldY = lastY, oldSpacing = lastSpacing;
                track(event, -1);
                zoomMatrix.postTranslate(lastX - oldX, lastY - oldY);
                // MSCALE_X reads as the whole zoom because zoomMatrix only ever gets translations
                // and uniform scales. For example, a zoom of 3.5 with spacing going from 100 to
                // 150 would be 5.25; it is clamped to 4, so the factor is 4 / 3.5.
                if (lastSpacing > 0 && oldSpacing > 0) {
                    zoomMatrix.getValues(values);
                    float zoom = values[Matrix.MSCALE_X];
                    float factor = Math.max(1, Math.min(MAX_ZOOM, zoom * lastSpacing / oldSpacing)) / zoom;
                    zoomMatrix.postScale(factor, factor, lastX, lastY);
                }
                // keepInView changes zoomMatrix after its own apply, so apply runs again to show
                // the correction.
                keepInView();
                apply();
                break;
        }
        return true;
    }

    /** Centres the image along a side where it is smaller than the view, else closes any gap. */
    private void keepInView() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return;
        }
        // apply runs first so drawMatrix includes this event's zoom before the image bounds are
        // measured.
        apply();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(r);
        zoomMatrix.postTranslate(shift(r.left, r.right, imageView.getWidth()), shift(r.top, r.bottom, imageView.getHeight()));
    }

    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            // An image 600 px wide spanning 100 to 700 in a 1000 px view shifts by (1000 - 100 -
            // 700) / 2 = 100, ending at 200 to 800. A larger image starting at 50 shifts by -50,
            // and one ending at 900 with its start below 0 shifts by +100.
            return (size - start - end) / 2;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    /** Stores the focus of the (first two) pointers other than skip and, with two, their spacing. */
    private void track(MotionEvent event, int skip) {
        float[] p = new float[4];
        int count = 0;
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i != skip) {
                p[count * 2] = event.getX(i);
                p[count * 2 + 1] = event.getY(i);
                count++;
            }
        }
        // With one pointer the spacing is 0, which turns off scaling on the next MOVE.
        lastX = count == 2 ? (p[0] + p[2]) / 2 : p[0];
        lastY = count == 2 ? (p[1] + p[3]) / 2 : p[1];
        lastSpacing = count == 2 ? (float) Math.hypot(p[2] - p[0], p[3] - p[1]) : 0;
    }
}
