package android.support.v7.app;

import android.support.v4.b.n;

/**
 * Stand-in for the support library's AppCompatActivity (also named c): a plain framework
 * activity.
 */
public class AppCompatActivity extends n {
}
