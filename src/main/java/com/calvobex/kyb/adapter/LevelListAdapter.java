/*
 * Shows level cards with an icon, title and subtitle, each card sized to half the screen width
 * minus 60dp, and marks the card at selectedPosition as selected.
 */
package com.calvobex.kyb.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.DisplayUtils;
import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.LevelListEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LevelListAdapter extends BaseQuickAdapter<LevelListEntity.LevelEntity,
        BaseViewHolder> implements LoadMoreModule {
    /**
     * Compared with each row's index on bind; defaults to the first level.
     */
    private int selectedPosition = 0; // 选中的等级index

    public LevelListAdapter(@Nullable List<LevelListEntity.LevelEntity> data) {
        super(R.layout.item_level_list, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, LevelListEntity.LevelEntity entity) {
        LinearLayout rootView = (LinearLayout) holder.getView(R.id.level_root_view);
        ImageView ivIcon = holder.getView(R.id.iv_level_icon);
        // 动态调整 width
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Width is recomputed on every bind, e.g. a 1080 px screen at 3x density gives (1080 -
        // 180) / 2 = 450 px per card.
        layoutParams.width = (DisplayUtils.getRealScreenWidth()- DensityUtils.dpToPx(rootView.getContext(),60))/2;
        rootView.setLayoutParams(layoutParams);
        ImageLoadUtils.loadUrlWithOptions(ivIcon.getContext(),entity.icon,ivIcon,ImageLoadUtils.createDefaultOptions());
        holder.setText(R.id.tv_title,entity.title);
        holder.setText(R.id.tv_subtitle,entity.subtitle);
        // Set on every bind so a recycled card drops the selected state of the row it showed
        // before.
        rootView.setSelected(getItemPosition(entity) == selectedPosition);
    }

    public void setSelectedPosition(int position){
        // Only stores the index; no notify call is made here, so the highlight moves once the rows
        // are bound again.
        this.selectedPosition = position;
    }
}
