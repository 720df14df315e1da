/*
 * Adds a fixed gap to the right edge of each RecyclerView item. The constructor converts the dp
 * value to pixels once, using the application context.
 */
package com.ks.pay;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.utils.DensityUtils;
import com.syridor.common.AppContext;

/**
 * <p>自定义RecyclerViewItem之间的间距
 **/
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

private int spacePx;

public SpaceItemDecoration(int space) {
  this.spacePx = DensityUtils.dp2px(AppContext.getApplication(), space);
}

@Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
  @NonNull RecyclerView.State state) {
  try {
    parent.getChildAdapterPosition(view);
  } catch (Exception e) {
    e.printStackTrace();
  }
  // Only the right offset is set, so the last item gets the gap as well and the other edges keep
  // zero.
  outRect.right = spacePx;
}
}
