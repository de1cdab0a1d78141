package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager: tells the stand-in RecyclerView to lay
 * its items out in one scrolling row or column.
 */
public class LinearLayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;
    int spans = 1;

    public LinearLayoutManager(Context context) {
    }

    /** Takes effect when the list is next filled. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
