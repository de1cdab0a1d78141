package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls;

import android.content.Context;
import android.util.Log;

/**
 * Project logging. Messages go to log(tag, msg) and errors to error(tag, e); the other names
 * hand on to those two.
 */
public class LogUtils {
    private static final String TAG = "EyelashesPhotoEditor";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        log(tag, msg);
    }

    private static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void log(Throwable e) {
        error(TAG, e);
    }

    public static void logError(Throwable e) {
        error(TAG, e);
    }

    public static void logException(Throwable e) {
        error(TAG, e);
    }

    public static void printException(Throwable e) {
        error(TAG, e);
    }

    public static void logError(Context context, String tag, Throwable e) {
        error(tag, e);
    }

    public static void logException(Context context, String tag, Throwable e) {
        error(tag, e);
    }

    public static void reportException(Context context, String tag, Throwable e) {
        error(tag, e);
    }
}
