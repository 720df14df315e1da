/*
 * Gives each RecyclerView item left, right and top insets equal to the spacing.
 */
package com.calvobex.base.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 布局item间的内嵌距离
 */
public class SideTopSpaceDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SideTopSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        // The top inset applies to the first item too, so the list starts one spacing down and
        // neighbours sit one spacing apart.
        outRect.top = spacing;
    }
}
