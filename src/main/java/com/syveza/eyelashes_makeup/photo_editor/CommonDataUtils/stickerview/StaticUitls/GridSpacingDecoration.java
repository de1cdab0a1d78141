package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves half the spacing on each side of every item, so neighbours sit one spacing apart. The
 * list's own padding of half the spacing makes up the outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(int spacing) {
        this.halfSpacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
