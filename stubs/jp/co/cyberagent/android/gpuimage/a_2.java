package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage: holds a picture and a lookup filter and returns the filtered picture,
 * computed on the CPU.
 */
public class a_2 {

    private Bitmap image;
    private c filter;

    public a_2(Context context) {
    }

    /** Sets the picture to filter. */
    public void a(Bitmap image) {
        this.image = image;
    }

    /** Sets the filter. */
    public void a(c filter) {
        this.filter = filter;
    }

    /** Returns the picture with the filter applied. */
    public Bitmap b() {
        return filter.apply(image);
    }
}
