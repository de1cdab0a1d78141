package android.support.v4.b;

import android.app.Activity;

/**
 * Stand-in for the support library's ActivityCompat permission helpers, over Activity's own
 * methods.
 */
public class a {

    /** shouldShowRequestPermissionRationale */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** requestPermissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
