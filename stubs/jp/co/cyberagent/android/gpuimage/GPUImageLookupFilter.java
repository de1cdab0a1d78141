package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's lookup filter, computed on the CPU. The lookup is the usual 512x512
 * table of 8x8 tiles of 64x64: blue picks the tile, red the x and green the y inside it.
 * A table of another size is read at the same relative positions.
 */
public class GPUImageLookupFilter {

    private Bitmap lookup;

    /** Sets the lookup table bitmap. */
    public void setBitmap(Bitmap lookup) {
        this.lookup = lookup;
    }

    /** Returns a copy of the picture with every colour passed through the table. */
    Bitmap apply(Bitmap source) {
        int lw = lookup.getWidth();
        int lh = lookup.getHeight();
        int[] table = new int[lw * lh];
        lookup.getPixels(table, 0, lw, 0, 0, lw, lh);
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int p = 0; p < pixels.length; p++) {
            int color = pixels[p];
            // 0..255 to 0..63
            int r = ((color >> 16) & 0xff) * 63 / 255;
            int g = ((color >> 8) & 0xff) * 63 / 255;
            int b = (color & 0xff) * 63 / 255;
            int x = ((b % 8) * 64 + r) * lw / 512;
            int y = ((b / 8) * 64 + g) * lh / 512;
            pixels[p] = (color & 0xff000000) | (table[y * lw + x] & 0x00ffffff);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
