/*
 * Scroll view that wraps its content up to a maximum height read from the base_sv_max_height
 * attribute, 370 dp by default, and scrolls beyond that.
 */
package com.calvobex.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calvobex.base.R;
import com.calvobex.base.utils.DensityUtils;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseMaxHeightScrollView);
        int defaultMaxHeight = DensityUtils.dpToPx(context, 370f);
        maxHeight = ta.getDimensionPixelSize(R.styleable.BaseMaxHeightScrollView_base_sv_max_height, defaultMaxHeight);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's spec is replaced by AT_MOST maxHeight, so 500 dp of content gives a 370 dp
        // scrolling view and 200 dp gives 200 dp; a smaller limit from the parent is dropped.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
