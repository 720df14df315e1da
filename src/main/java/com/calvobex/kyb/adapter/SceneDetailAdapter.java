/*
 * Shows scene challenge goals as header rows (dataType 1) with the orig text as title and goal
 * rows (dataType 0) with orig and tran texts, the row type being read from each entity's dataType.
 */
package com.calvobex.kyb.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.SceneChallengeGoalEntity;

import java.util.List;

public class SceneDetailAdapter extends BaseMultiItemQuickAdapter<SceneChallengeGoalEntity,
        BaseViewHolder> implements LoadMoreModule {
    public SceneDetailAdapter(List<SceneChallengeGoalEntity> challengeGoalEntityList) {
        super(challengeGoalEntityList);
        addItemType(0,R.layout.item_scene_detail);
        addItemType(1,R.layout.item_scene_detail_header);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SceneChallengeGoalEntity entity) {
        // The layout branch comes from the entity's index in the data list.
        switch (getDefItemViewType(getItemPosition(entity))){
            case 0:
                holder.setText(R.id.tv_challenge_target_detail_cn,entity.orig);
                holder.setText(R.id.tv_challenge_target_detail_en,entity.tran);
                break;
            case 1:
                // Header rows reuse orig as their title; tran is not shown for them.
                holder.setText(R.id.tv_header_title,entity.orig);
                break;
        }
    }

    @Override
    protected int getDefItemCount() {
        return getData().size();
    }

    @Override
    public int getDefItemViewType(int position) {
        // An empty list yields type 0 instead of an index lookup.
        if (getDefItemCount() > 0){
            return getData().get(position).dataType;
        }
        return 0;
    }
}
