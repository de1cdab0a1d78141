/*
 * Unlike SimpleCropView, the frame can't be dragged or resized: touches only show the handles and
 * guides, and startLoad decodes on the calling thread, so the callback runs before it returns.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Stand-in for SimpleCropView's CropImageView: shows a picture loaded from a Uri with a crop frame
 * of the chosen ratio, the largest one centred on the picture (FREE: the whole picture), and
 * returns that part from getCroppedBitmap().
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FREE(0, 0), SQUARE(1, 1), RATIO_4_3(4, 3), RATIO_16_9(16, 9), RATIO_3_4(3, 4), RATIO_9_16(9, 16);

        final int width, height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int frameColor = Color.WHITE, handleColor = Color.WHITE, guideColor = Color.WHITE;
    private boolean touching;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    /** Reads the picture (a file Uri or through the content resolver) and shows it. */
    public void startLoad(Uri uri, LoadCallback callback) {
        Bitmap loaded = null;
        try (InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                ? new FileInputStream(uri.getPath())
                : getContext().getContentResolver().openInputStream(uri)) {
            loaded = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // reported below
        }
        if (loaded == null) {
            callback.onError();
            return;
        }
        bitmap = loaded;
        setImageBitmap(loaded);
        callback.onSuccess();
    }

    /** The part of the picture inside the frame, or null before a picture is loaded. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null)
            return null;
        RectF r = frame();
        return Bitmap.createBitmap(bitmap, Math.round(r.left), Math.round(r.top),
                Math.round(r.width()), Math.round(r.height()));
    }

    /** The frame in picture pixels. */
    private RectF frame() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // The frame never moves, so it is always the largest centred one: a 1000x500 picture in
        // RATIO_4_3 gives w 666 and left 167.
        if (cropMode != CropMode.FREE) {
            float ratio = (float) cropMode.width / cropMode.height;
            if (w / h > ratio) {
                w = Math.max(1, (int) (h * ratio));
            } else {
                h = Math.max(1, (int) (w / ratio));
            }
        }
        float left = (int) ((bitmap.getWidth() - w) / 2), top = (int) ((bitmap.getHeight() - h) / 2);
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (down != touching) {
            touching = down;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null)
            return;
        RectF r = frame();
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        // Sizes are fixed here (7 dp handles, 2 dp frame, 1 dp guides); SimpleCropView lets them
        // be set.
        float d = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        if (guideShowMode == ShowMode.SHOW_ALWAYS || touching) {
            paint.setColor(guideColor);
            paint.setStrokeWidth(d);
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3, y = r.top + r.height() * i / 3;
                canvas.drawLine(x, r.top, x, r.bottom, paint);
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
        }
        paint.setColor(frameColor);
        paint.setStrokeWidth(2 * d);
        canvas.drawRect(r, paint);
        if (handleShowMode == ShowMode.SHOW_ALWAYS || touching) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            canvas.drawCircle(r.left, r.top, 7 * d, paint);
            canvas.drawCircle(r.right, r.top, 7 * d, paint);
            canvas.drawCircle(r.left, r.bottom, 7 * d, paint);
            canvas.drawCircle(r.right, r.bottom, 7 * d, paint);
        }
    }
}
