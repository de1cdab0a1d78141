/*
 * Draws a horizontal gradient bar with a round thumb and turns touches into a position.
 * onSizeChanged sets the bar rectangle and its gradient shader. onDraw places the thumb along that
 * rectangle and fills it with getColor. onTouchEvent turns the finger's x into a position through
 * setColorBarPosition, which clamps it, redraws and tells the listener. The bar is inset by the
 * thumb radius on each side, so the thumb stays inside the view at both ends.
 */
package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar from cool blue through white (the middle, neutral) to warm orange with a thumb.
 * The position runs from 0 to 100; each change reports the position and the colour under the thumb.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        /**
         * alpha comes from getColor, which builds the colour with Color.rgb, so it is always 255.
         */
        void onColorChange(int position, int alpha, int color);
    }

    /**
     * The gradient shader and getColor share these stops, so the drawn bar and the reported colour
     * agree; getColor assumes exactly three stops with the middle one at position 50.
     */
    private static final int[] COLORS = {0xFF6FA8FF, Color.WHITE, 0xFFFFB46B};

    private int position = 50;
    private OnColorChangeListener onColorChangeListener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(2 * density);
        thumbBorderPaint.setColor(Color.GRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    public void setColorBarPosition(int position) {
        // Clamping makes a drag past either end give 0 or 100; the listener is called even when
        // the position has not changed.
        this.position = Math.max(0, Math.min(100, position));
        invalidate();
        if (onColorChangeListener != null) {
            int color = getColor();
            onColorChangeListener.onColorChange(this.position, Color.alpha(color), color);
        }
    }

    /** The colour at the current position, blended between the two nearest colour stops. */
    public int getColor() {
        int from = position <= 50 ? COLORS[0] : COLORS[1];
        int to = position <= 50 ? COLORS[1] : COLORS[2];
        // Position 75 blends white to orange with t = 25 / 50 = 0.5: red stays 255, green 255 +
        // (180 - 255) * 0.5 = 217.5 rounds to 218, blue 255 + (107 - 255) * 0.5 = 181. Position 50
        // takes the first branch with t = 1, giving white.
        float t = (position <= 50 ? position : position - 50) / 50f;
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    private float thumbRadius() {
        return 10 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the layout; the height asks for the thumb diameter plus 8 dp, which
        // resolveSize lets an exact or at-most parent size override.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(thumbRadius() * 2 + 8 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float r = thumbRadius();
        // The bar is 8 dp tall and centred vertically; the shader is rebuilt here because its end
        // points depend on the width.
        barRect.set(r, h / 2f - 4 * density, w - r, h / 2f + 4 * density);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(barRect, 4 * density, 4 * density, barPaint);
        // Position 0 puts the thumb centre at barRect.left, one thumb radius in from the view's
        // left edge.
        float x = barRect.left + barRect.width() * position / 100f;
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, getHeight() / 2f, thumbRadius(), thumbPaint);
        canvas.drawCircle(x, getHeight() / 2f, thumbRadius(), thumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && barRect.width() > 0) {
            // This is the inverse of the thumb placement in onDraw. The width check avoids
            // dividing by zero before the first size change, and returning true keeps the
            // gesture's MOVE events coming.
            setColorBarPosition(Math.round((event.getX() - barRect.left) * 100 / barRect.width()));
        }
        return true;
    }
}
