package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat (also named a_2), over Context's own methods.
 */
public class a_2 {

    /** checkSelfPermission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int b(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
