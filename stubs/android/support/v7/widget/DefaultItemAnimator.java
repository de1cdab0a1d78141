package android.support.v7.widget;

/**
 * Stand-in for the support library's DefaultItemAnimator. The stand-in RecyclerView does not
 * animate, so this only marks the caller's choice.
 */
public class DefaultItemAnimator {
}
