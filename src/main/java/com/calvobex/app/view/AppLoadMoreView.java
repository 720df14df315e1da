/*
 * Supplies the footer for the adapter library's load-more feature. It inflates base_load_more and
 * returns its loading, complete, end and fail children by id. The library switches the visibility
 * of these four views to show each load state, so the layout must contain all four ids.
 */
package com.calvobex.app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvobex.app.R;

import org.jetbrains.annotations.NotNull;

public class AppLoadMoreView extends BaseLoadMoreView {

    @Override
    public @NotNull View getRootView(@NotNull ViewGroup parent) {
        // attachToRoot is false because the adapter adds the returned view to its own holder.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.base_load_more, parent, false);
    }

    @Override
    public @NotNull View getLoadingView(@NotNull BaseViewHolder baseViewHolder) {
        // findView looks the id up in the holder's item view, which is the root inflated above.
        return baseViewHolder.findView(R.id.loading_view);
    }

    @Override
    public @NotNull View getLoadComplete(@NotNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.complete_view);
    }

    @Override
    public @NotNull View getLoadEndView(@NotNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.end_view);
    }

    @Override
    public @NotNull View getLoadFailView(@NotNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.findView(R.id.fail_view);
    }
}
