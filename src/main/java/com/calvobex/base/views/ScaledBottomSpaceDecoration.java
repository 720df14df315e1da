/*
 * Gives each RecyclerView item side insets equal to the spacing and a bottom gap of two and a half
 * times it.
 */
package com.calvobex.base.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 布局item间的内嵌距离
 */
public class ScaledBottomSpaceDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ScaledBottomSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        // The product is truncated: spacing 5 gives 12.5, so 12 px below each item.
        outRect.bottom = (int) (spacing * 2.5f);
    }
}
