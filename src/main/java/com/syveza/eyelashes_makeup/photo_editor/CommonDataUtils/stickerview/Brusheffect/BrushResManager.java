package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gives the brush images, assets brushthumb/b1.png … b10.png, by list position 0..9.
 */
public class BrushResManager {

    private static BrushResManager instance;
    private final Context context;

    private BrushResManager(Context context) {
        this.context = context;
    }

    public static BrushResManager getInstance(Context context) {
        if (instance == null) {
            instance = new BrushResManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The brush at the index, or null when its asset can't be read. */
    public Bitmap getBrushRes(int index) {
        try (InputStream in = context.getAssets().open("brushthumb/b" + (index + 1) + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }
}
