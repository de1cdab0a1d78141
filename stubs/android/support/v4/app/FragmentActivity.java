package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: the framework Activity, which already
 * holds everything the app's activities use.
 */
public class FragmentActivity extends Activity {
}
