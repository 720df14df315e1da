/*
 * Shows scenes grouped under header rows (dataType 1) that take the full real screen width and
 * scene rows (dataType 0) sized to half the screen width less 50dp. Each row's type is read from
 * its entity's dataType, and convert picks the layout and binding by that type. Scene icons are
 * loaded straight from their URL with the loader's default call.
 */
package com.calvobex.kyb.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.DisplayUtils;
import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.SceneEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SceneListAdapter extends BaseMultiItemQuickAdapter<SceneEntity, BaseViewHolder> implements LoadMoreModule {
    private int selectedPosition = 0; // 选中的index

    public SceneListAdapter(@Nullable List<SceneEntity> data) {
        super(data);
        // 添加不同的布局类型
        addItemType(1, R.layout.item_scene_header);
        addItemType(0, R.layout.item_scene_list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SceneEntity item) {
        // The layout branch is chosen from the item's index in the data list.
        switch (getDefItemViewType(getItemPosition(item))) {
            case 0:
                // 子项布局
                LinearLayout rootView = (LinearLayout) holder.getView(R.id.scene_root_view);
                ImageView ivIcon = holder.getView(R.id.iv_scene_icon);
                // 动态调整 width
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                // Example: a 1080 px screen at 3x density turns 50dp into 150 px, giving (1080 -
                // 150) / 2 = 465 px per scene card.
                layoutParams.width = (DisplayUtils.getRealScreenWidth()
                        -DensityUtils.dpToPx(rootView.getContext(),50))/ 2;
                rootView.setLayoutParams(layoutParams);

                ImageLoadUtils.loadUrl(ivIcon.getContext(), item.icon, ivIcon);
                holder.setText(R.id.tv_title, item.title);
                holder.setText(R.id.tv_subtitle, item.subtitle);
                break;
            case 1:
                // 创建父项布局创建
                LinearLayout headerView = (LinearLayout) holder.getView(R.id.header_rootview);
                // 动态调整 width
                ViewGroup.LayoutParams params = headerView.getLayoutParams();
                // Headers are stretched to the real screen width so they span the whole row.
                params.width = DisplayUtils.getRealScreenWidth();
                headerView.setLayoutParams(params);
                holder.setText(R.id.tv_header_title, item.title);
                break;
        }
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    @Override
    protected int getDefItemCount() {
        // Counts every row, headers included.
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
