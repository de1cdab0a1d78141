package android.support.v4.content;

/**
 * Stand-in for the support library's ContextCompat under its full name.
 */
public class ContextCompat extends a_2 {
}
