/*
 * Linear layout manager for paged video lists that snaps items to the center and reports page
 * events to one OnVideoPageListener. Scroll calls record the last scroll step, and child attach
 * and detach callbacks report pages entering and leaving. When scrolling goes idle, the snapped
 * view is reported as selected. The snap helper and child listener are hooked up in
 * onAttachedToWindow, and the child listener is removed in onDetachedFromWindow.
 */
package com.calvobex.base.views;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BaseVideoLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;
    /**
     * Holds the dx or dy of the latest scroll step; its sign tells the detach callback the
     * direction.
     */
    private int scrollDelta = 0;
    CenterSnapHelper snapHelper = new CenterSnapHelper();
    OnVideoPageListener listener;

    public BaseVideoLayoutManager(Context context) {
        super(context);
    }

    private void notifySnapChanged () {
        View view = snapHelper.findSnapView(this);
        if (view == null)
            return;
        int pos = getPosition(view);
        // isLast is true only for the final adapter position: with 10 items, snapping to position
        // 9 reports true.
        if (listener != null)
            listener.onPageSelected(pos, view, pos == getItemCount() - 1);
    }

    public int getSnapPosition () {
        View view = snapHelper.findSnapView(this);
        // -1 means no child is snapped, for example when the list is empty.
        if (view == null)
            return -1;
        return getPosition(view);
    }

    public View getSnapView () {
        return snapHelper != null ? snapHelper.findSnapView(this) : null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        recyclerView = null;
    }

    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            if (listener != null)
                listener.onPageAttached(getPosition(view), view);
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (listener != null) {
                // A positive step scrolled toward higher positions, so a view leaving after dy =
                // 30 is reported with isScrollNext true; zero or negative reports false.
                if (scrollDelta > 0) {
                    listener.onPageDetached(getPosition(view), view, true);
                } else {
                    listener.onPageDetached(getPosition(view), view, false);
                }
            }
        }
    };

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            // Only the idle state triggers selection, so a page is reported once the drag or fling
            // has settled.
            case RecyclerView.SCROLL_STATE_IDLE:
                notifySnapChanged();
                break;
        }
    }

    public void setListener(OnVideoPageListener listener) {
        this.listener = listener;
    }
}
