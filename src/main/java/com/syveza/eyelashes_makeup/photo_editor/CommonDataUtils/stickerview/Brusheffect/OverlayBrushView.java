package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A transparent layer that stamps the chosen brush image along the finger. Each touch from down to
 * up is one stroke, which undo takes back. While drawing is disabled (or no brush is chosen)
 * touches pass through to the views below.
 */
public class OverlayBrushView extends View {

    /** Shared by every overlay; drawing starts off until a brush is chosen. */
    public static boolean drawingDisabled = true;

    private static class Stroke {
        final Bitmap brush;
        final ArrayList<PointF> points = new ArrayList<>();

        Stroke(Bitmap brush) {
            this.brush = brush;
        }
    }

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private Bitmap brush;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushResFoundMap(Bitmap brush) {
        this.brush = brush;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void clearBrush() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawingDisabled || brush == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Stroke stroke = new Stroke(brush);
            stroke.points.add(new PointF(x, y));
            strokes.add(stroke);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            // Stamps are spaced a quarter of the brush width apart so the stroke looks continuous.
            Stroke stroke = strokes.get(strokes.size() - 1);
            float step = Math.max(1, stroke.brush.getWidth() / 4f);
            PointF last = stroke.points.get(stroke.points.size() - 1);
            float distance = (float) Math.hypot(x - last.x, y - last.y);
            for (float d = step; d <= distance; d += step) {
                stroke.points.add(new PointF(last.x + (x - last.x) * d / distance, last.y + (y - last.y) * d / distance));
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            float halfW = stroke.brush.getWidth() / 2f, halfH = stroke.brush.getHeight() / 2f;
            for (PointF p : stroke.points) {
                canvas.drawBitmap(stroke.brush, p.x - halfW, p.y - halfH, null);
            }
        }
    }
}
