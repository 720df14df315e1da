/*
 * Lists course reviews as date header rows (dataType 1), which show only updateTime, mixed with
 * review rows (dataType 0) that show a scene icon and title. Each row's type comes from its
 * entity's dataType, and review rows pass taps on the whole row and on the more icon to one
 * listener through separate callbacks.
 */
package com.calvobex.kyb.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.CourseReviewListEntity;
import com.syridor.common.LogUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CourseReviewAdapter extends BaseMultiItemQuickAdapter<CourseReviewListEntity.CourseReviewEntity,
        BaseViewHolder> implements LoadMoreModule {
    /**
     * Null until setCourseReviewClickListener is called; until then both click handlers do nothing
     * beyond the debug log.
     */
    private CourseReviewClickListener listener;

    public CourseReviewAdapter(@Nullable List<CourseReviewListEntity.CourseReviewEntity> data) {
        super(data);
        addItemType(0, R.layout.item_course_review_list);
        addItemType(1, R.layout.item_course_review_header);
    }

    @Override
    public int getDefItemViewType(int position) {
        // Returns type 0 for an empty list rather than indexing into it.
        if (getDefItemCount() > 0){
            return getData().get(position).dataType;
        }
        return 0;
    }

    @Override
    protected int getDefItemCount() {
        return getData().size();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, CourseReviewListEntity.CourseReviewEntity entity) {
        // The layout branch is chosen from the entity's index in the data list.
        switch (getDefItemViewType(getItemPosition(entity))){
            case 0:
                ImageView ivCourseIcon = holder.getView(R.id.iv_course_icon);
                ImageLoadUtils.loadUrlWithOptions(ivCourseIcon.getContext(), entity.sceneIcon,
                        ivCourseIcon, ImageLoadUtils.createDefaultOptions());
                holder.setText(R.id.tv_title,entity.sceneTitle);
                ImageView ivMore = holder.getView(R.id.iv_course_more);
                // The more icon has its own handler, so a tap on it calls onMoreClick, while taps
                // elsewhere in the row reach the root handler and onRootClick.
                ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.logDebugWithTag("devx","ivMore clicked");
                        if (listener != null){
                            listener.onMoreClick(entity,v);
                        }
                    }
                });
                holder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onRootClick(entity,v);
                        }
                    }
                });
                break;
            case 1:
                // Header rows reuse the review entity type and show only its updateTime as the
                // group title.
                holder.setText(R.id.tv_header_title,entity.updateTime);
                break;
        }
    }

    public interface CourseReviewClickListener{
        void onRootClick(CourseReviewListEntity.CourseReviewEntity entity, View v);
        void onMoreClick(CourseReviewListEntity.CourseReviewEntity entity, View v);
    }

    public void setCourseReviewClickListener(CourseReviewClickListener listener){
        this.listener = listener;
    }
}
