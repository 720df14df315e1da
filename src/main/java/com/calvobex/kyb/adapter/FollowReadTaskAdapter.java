/*
 * Binds a list of goal strings to item_follow_read_task rows, writing each string into the row's
 * tv_title text.
 */
package com.calvobex.kyb.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvobex.kyb.R;

import java.util.List;

/**
 * The lesson goals on the follow-read task page, one line each.
 */
public class FollowReadTaskAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FollowReadTaskAdapter(List<String> goals) {
        super(R.layout.item_follow_read_task, goals);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String goal) {
        // BaseQuickAdapter calls this for each bound row. Recycled holders get their text
        // overwritten here, so nothing else needs resetting.
        holder.setText(R.id.tv_title, goal);
    }
}
