package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls;

import android.content.Context;
import android.util.Log;

/**
 * Project logging. Messages go to log(tag, msg) and errors to logException, which hands on to
 * error(tag, e).
 */
public class LogUtils {
    private static final String TAG = "EyelashesPhotoEditor";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    private static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void logException(Throwable e) {
        error(TAG, e);
    }

    public static void logException(Context context, String tag, Throwable e) {
        error(tag, e);
    }
}
