/*
 * Chooses which RecyclerView child counts as centered and scrolls toward it. findSnapView and
 * findCenteredSnapView go through findCenterView, which compares child centers with the container
 * center using a cached vertical OrientationHelper. distanceFromCenter uses the same measure, so
 * findCenteredSnapView can require an exact match. snapToCenter instead takes PagerSnapHelper's
 * own target and its computed offset.
 */
package com.calvobex.base.views;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.calvobex.base.utils.DensityUtils;
import com.syridor.common.AppContext;

public class CenterSnapHelper extends PagerSnapHelper {

    /**
     * Decorated size that makes findCenterView pick the last laid-out child outright if that child
     * matches it exactly. It is computed once per helper from 80 dp.
     */
    private int childSizeThreshold = DensityUtils.dpToPx(AppContext.getApplication(), 80.0F);
    /**
     * Created by getVerticalHelper from the first non-null manager it receives and reused on every
     * later call.
     */
    private OrientationHelper verticalHelper;

    /**
     * Signed offset of the child's center from the container center, or 0 for any null argument.
     * Example with clipToPadding on: a padded start of 20 and a total space of 1000 give a center
     * of 520. A child starting at 470 with size 100 also has center 520, so the result is 0.
     */
    private int distanceFromCenter(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
        if (layoutManager == null
                || targetView == null
                || helper == null) {
            return 0;
        }
        int childCenter = helper.getDecoratedStart(targetView) + (helper.getDecoratedMeasurement(targetView) / 2);
        int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    /**
     * Keeps the child nearest the container center and returns null when there are no children.
     * Strict less-than lets a tie keep the earlier child, e.g. centers 300 and 740 around 520 both
     * give 220.
     */
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager == null || helper == null) {
            return null;
        }
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestView = null;
        int absClosest = Integer.MAX_VALUE;
        int center;
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int childSize = helper.getDecoratedMeasurement(child);
            int childCenter = helper.getDecoratedStart(child) + childSize / 2;
            int absDistance = Math.abs(childCenter - center);
            // Tested before the distance, so a last child of exactly childSizeThreshold wins even
            // when another child is closer.
            if (i == childCount - 1 && childSize == childSizeThreshold) {
                return child;
            }
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestView = child;
            }
        }
        return closestView;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager != null) {
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            return verticalHelper;
        }
        return null;
    }

    /**
     * For a vertically scrollable manager, any nonzero distance from center yields null; otherwise
     * the target is returned without a check.
     */
    public View findCenteredSnapView(LinearLayoutManager linearLayoutManager) {
        if (linearLayoutManager == null) {
            return null;
        }
        View view = findSnapView(linearLayoutManager);
        if (view == null) {
            return null;
        }
        if (linearLayoutManager.canScrollVertically()) {
            int dis = distanceFromCenter(linearLayoutManager, view, getVerticalHelper(linearLayoutManager));
            if (dis != 0) {
                return null;
            }
        }
        return view;
    }

    public void snapToCenter(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // super uses PagerSnapHelper's own target choice, so the childSizeThreshold rule in
        // findCenterView does not apply here.
        View snapView = super.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
        if (snapDistance == null || snapDistance.length < 2) {
            return;
        }
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }

    public int getViewPosition(LinearLayoutManager linearLayoutManager, View view) {
        if (linearLayoutManager == null || view == null) {
            return RecyclerView.NO_POSITION;
        }
        return linearLayoutManager.getPosition(view);
    }

    public void nudgeScroll(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.smoothScrollBy(0, 10);
    }

    /**
     * Supplies the target for the SnapHelper machinery, always measuring along the vertical axis
     * whatever the manager's orientation.
     */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            return null;
        }
        return findCenterView(layoutManager, getVerticalHelper(layoutManager));
    }
}
