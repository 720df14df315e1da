/*
 * Adds a bottom gap of twice the given spacing below every RecyclerView item, the last included.
 */
package com.calvobex.base.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 布局内项间的内侧距离
 */
public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public BottomSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With spacing 8 each item gets 16 px below it; left, right and top stay 0.
        outRect.bottom = spacing * 2;
    }
}
