/*
 * Computes left, right and bottom offsets for each item so that a RecyclerView grid of equal-width
 * items has an even gap between columns. The constructor fixes screenWidth, spacing and itemWidth
 * once. getItemOffsets then splits each column's equal share of the width into a left offset, the
 * item and a right offset. rightOffset works out the previous column's right offset again on each
 * call, so nothing is carried between calls.
 */
package com.syridor.base.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.DisplayUtils;
import com.syridor.common.AppContext;


/**
 * GridView间距设置
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;

    /**
     * Stays 0 if reading the real screen width throws.
     */
    private int screenWidth = 0;

    private int itemWidth;

    int padding;
    int spacing;

    public GridSpacingItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        padding = 0;  //GridView四边的间距
        spacing = DensityUtils.dpToPx(context, 2);    //item间距

        try {
            screenWidth = DisplayUtils.getRealScreenWidth() - padding;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The width left after two spacings is split three ways. For example, 1080 px with 6 px
        // spacing gives (1080 - 12) / 3 = 356.
        itemWidth = (screenWidth - padding *2 - spacing * 2) / 3;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = 0;
        try {
            position = parent.getChildAdapterPosition(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Skips the offsets when spanCount items of itemWidth would use up the whole width, which
        // would leave no room for gaps.
        if (screenWidth - spanCount * itemWidth <= 0){
            return;
        }
        int bottom =DensityUtils.dpToPx(AppContext.getApplication(),2);
        int column = position % spanCount; //获得列
        int eachDivideWidth = screenWidth / spanCount; //每个Item等分后的宽度

        int scale = spacing;   //item间距
        outRect.bottom = bottom;  //设置距离下边的距离
        // For each column, left + item + right equals eachDivideWidth, and a column's left offset
        // plus the previous column's right offset equals spacing. With 360, 356 and 6, column 0
        // gets 0/4, column 1 gets 2/2 and column 2 gets 4/0, so both gaps are 6.
        if (column == 0) { //获取第1列的item时候，设置leftDecoration距离左边0
            outRect.left = 0;
            outRect.right = eachDivideWidth - itemWidth - outRect.left;
        } else if (column == spanCount - 1) { //获取倒数第一列的item时候，设置rightDecoration为  每列等分宽度-(leftDecoration+Item实际的宽度)
            outRect.left = scale - rightOffset(column - 1);
            outRect.right = eachDivideWidth - itemWidth - outRect.left;
        } else {
            outRect.left = scale - rightOffset(column - 1);
            outRect.right = eachDivideWidth - itemWidth - outRect.left;
        }
    }

    /**
     * The right offset of a column, worked out from the column number, so the order in which
     * items are measured does not matter.
     */
    private int rightOffset(int column) {
        int eachDivideWidth = screenWidth / spanCount;
        // Recurses down to column 0, whose left offset is 0, so the depth grows with the column
        // index.
        int left = column == 0 ? 0 : spacing - rightOffset(column - 1);
        return eachDivideWidth - itemWidth - left;
    }
}
