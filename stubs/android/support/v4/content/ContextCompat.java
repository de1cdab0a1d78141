package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat, over Context's own methods.
 */
public class ContextCompat {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
