/*
 * Shows follow-reading lines as single-layout rows, each text being the user prefix joined to the
 * content. A row already read is shown in a fixed blue. Other rows use the layout's original color
 * selector, with the selected state set only on the row at selectedPosition. Row taps reach the
 * listener unless clicks were turned off through setClickEnabled.
 */
package com.calvobex.kyb.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.tbrest.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.FollowReadingMsgEntity;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DailyCourseAdapter extends BaseQuickAdapter<FollowReadingMsgEntity,
        BaseViewHolder> {
    /**
     * Null until setDailyCourseClickListener is called; taps are ignored while it is null.
     */
    private DailyCourseClickListener listener;
    // 标志位，记录点击的位置
    private int clickedPosition = 0;
    // 标志位，记录选中的位置
    private int selectedPosition = 0;
    // 控制是否允许点击
    private boolean clickEnabled = true;
    // 布局中定义的原始文字颜色（选择器）
    private ColorStateList contentTextColors;

    public DailyCourseAdapter(@Nullable List<FollowReadingMsgEntity> data) {
        super(R.layout.item_daily_course_list, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, FollowReadingMsgEntity entity) {
        TextView tvContent = holder.getView(R.id.tv_follow_read_content);
        tvContent.setText(entity.user + entity.content);
        // The first bound TextView's colors are captured once, before any row overrides them, so
        // later binds can restore the selector on a recycled view that was painted blue.
        if (contentTextColors == null){
            contentTextColors = tvContent.getTextColors();
        }
        if (entity.isReadComplete){ // 如果播放完成 则直接显示已经读完状态
            tvContent.setTextColor(Color.parseColor("#2DA2EB"));
        }else {
            tvContent.setTextColor(contentTextColors);
            // Example: with selectedPosition 2, only the unread row at index 2 is given the
            // selected state; every other unread row is cleared.
            tvContent.setSelected(selectedPosition == getItemPosition(entity));
        }
        // A uuid is assigned only when missing, so an entity keeps the same one across rebinds.
        if (StringUtils.isEmpty(entity.uuid)){
            entity.uuid = UUID.randomUUID().toString();
        }
        holder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickEnabled){
                    return;
                }
                if (listener != null){
                    // The tapped position is recorded only when a listener is present, just before
                    // the callback.
                    clickedPosition = getItemPosition(entity);
                    listener.onItemClick(entity);
                }
            }
        });
    }

    public void setClickedPosition(int position) {
        this.clickedPosition = position;
        notifyDataSetChanged(); // 刷新列表以更新 UI
    }

    /**
     * Redraws every row so the selected state moves from the previous row to the new one.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Read at tap time, so the change applies to rows already bound without a refresh.
     */
    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public interface DailyCourseClickListener{
        void onItemClick(FollowReadingMsgEntity entity);
    }

    public void setDailyCourseClickListener(DailyCourseClickListener listener){
        this.listener = listener;
    }
}
