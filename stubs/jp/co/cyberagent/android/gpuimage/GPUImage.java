package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage: holds a picture and a lookup filter and returns the filtered picture,
 * computed on the CPU.
 */
public class GPUImage {

    private Bitmap image;
    private GPUImageLookupFilter filter;

    public GPUImage(Context context) {
    }

    /** Sets the picture to filter. */
    public void setImage(Bitmap image) {
        this.image = image;
    }

    /** Sets the filter. */
    public void setFilter(GPUImageLookupFilter filter) {
        this.filter = filter;
    }

    /** Returns the picture with the filter applied. */
    public Bitmap getBitmapWithFilterApplied() {
        return filter.apply(image);
    }
}
