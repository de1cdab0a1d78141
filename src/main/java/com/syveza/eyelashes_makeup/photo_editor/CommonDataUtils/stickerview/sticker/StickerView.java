/*
 * Keeps one bitmap and a Matrix that maps it onto the view. place sets the first matrix once both
 * the bitmap and a non-zero size are known, and touch moves then add translations, scales and
 * rotations to it. onDraw draws through the matrix and, in edit mode, outlines the mapped corners
 * and puts the delete handle on corner 0. track records the finger focus, spacing and angle
 * between events, so each MOVE applies only the change since the previous event.
 */
package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap laid over its parent that is dragged with one finger and scaled and rotated with two.
 * In edit mode it shows a frame and a delete handle on its top-left corner. Touches outside the
 * bitmap are not taken, so views below still get them.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Set after place has run, so later size changes do not undo the user's moves; setBitmap
     * clears it so a new bitmap is laid out again.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final float[] corners = new float[8];
    /**
     * Focus, two-finger spacing and angle from the previous tracked event; a spacing of 0 marks a
     * one-finger state.
     */
    private float lastX, lastY, lastSpacing, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(0xFFE53935);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Centres the bitmap once the size is known, shrunk to half the view if it is larger. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // With a 1080 x 1920 view and an 800 x 400 bitmap, the scale is 1080 / 2 / 800 = 0.675. A
        // 200 x 100 bitmap would give 2.7, which is capped at 1, so small bitmaps are never
        // enlarged.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f
                / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            mapCorners();
            // Each step draws from one corner to the next, and % 8 closes the outline back at the
            // top left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], linePaint);
            }
            // Delete handle: a filled circle with a white cross.
            float cx = corners[0], cy = corners[1], arm = handleRadius / 2;
            canvas.drawCircle(cx, cy, handleRadius, handlePaint);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, linePaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, linePaint);
        }
    }

    /** Corners of the bitmap on screen, clockwise from the top left. */
    private void mapCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        corners[0] = 0; corners[1] = 0;
        corners[2] = w; corners[3] = 0;
        corners[4] = w; corners[5] = h;
        corners[6] = 0; corners[7] = h;
        matrix.mapPoints(corners);
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so the hit test follows any rotation or scale
        // instead of an axis-aligned box.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX(), y = event.getY();
                if (inEdit) {
                    mapCorners();
                    // The hit area is 1.5 times the drawn radius. The handle is tested before the
                    // bitmap, so a tap on it deletes even where the handle lies outside the
                    // bitmap.
                    if (Math.hypot(x - corners[0], y - corners[1]) <= handleRadius * 1.5f) {
                        if (operationListener != null) {
                            operationListener.onDeleteClick();
                        }
                        return true;
                    }
                }
                // Returning false from DOWN means no later event of this gesture reaches this
                // view.
                if (!onBitmap(x, y)) {
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onEdit(this);
                }
                track(event, -1);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                track(event, -1);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting pointer is still in this event, so it is skipped. This re-anchors on
                // the fingers that stay down, and the next MOVE does not jump.
                track(event, event.getActionIndex());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Saves the previous values, because track overwrites them.
                float oldX = lastX, oldY = lastY, oldSpacing = lastSpacing, oldAngle = lastAngle;
                boolean two = track(event, -1);
                matrix.postTranslate(lastX - oldX, lastY - oldY);
                // Scale and rotation pivot on the new focus, and the spacing check avoids dividing
                // by zero. For example, fingers moving from 100 px to 150 px apart give a factor
                // of 1.5, and an angle going from 10 to 25 degrees rotates the bitmap by 15.
                if (two && oldSpacing > 0) {
                    float factor = lastSpacing / oldSpacing;
                    matrix.postScale(factor, factor, lastX, lastY);
                    matrix.postRotate(lastAngle - oldAngle, lastX, lastY);
                }
                invalidate();
                return true;
        }
        // UP, CANCEL and other actions are still consumed, since the gesture was taken on DOWN.
        return true;
    }

    /**
     * Stores the focus of the (first two) pointers other than skip and, with two, their spacing
     * and angle. Returns whether two pointers were used.
     */
    private boolean track(MotionEvent event, int skip) {
        float[] p = new float[4];
        int count = 0;
        // Stops at two pointers, so a third finger is ignored; a skip of -1 matches no index.
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i != skip) {
                p[count * 2] = event.getX(i);
                p[count * 2 + 1] = event.getY(i);
                count++;
            }
        }
        if (count == 2) {
            lastX = (p[0] + p[2]) / 2;
            lastY = (p[1] + p[3]) / 2;
            lastSpacing = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
            lastAngle = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
            return true;
        }
        // With one pointer the angle is left as it was, and a spacing of 0 stops the next MOVE
        // from scaling or rotating.
        lastX = p[0];
        lastY = p[1];
        lastSpacing = 0;
        return false;
    }
}
