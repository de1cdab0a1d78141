package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls;

import android.os.SystemClock;

/**
 * A window after a back press: start opens it for the given time, isActive tells whether it is
 * still open.
 */
public class BackPressTimer {
    private static long endTime;

    public static void start(long millis) {
        endTime = SystemClock.uptimeMillis() + millis;
    }

    public static boolean isActive() {
        return SystemClock.uptimeMillis() < endTime;
    }
}
