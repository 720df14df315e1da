/*
 * Shows a collapsible course list in which chapter header rows (dataType 1) and course rows
 * (dataType 0) share one flat data list. Each row's view type is read from its entity's dataType,
 * and convert binds the row by that type. Tapping a header or its arrow icon flips the header
 * entity's isExpand flag and rotates the arrow over 500 ms. It then either inserts the header's
 * list of children directly after it or removes them from the data. Course row taps go to the
 * listener set through setCourseItemClickListener, if one is set.
 */
package com.calvobex.kyb.adapter;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.base.utils.StringUtils2;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.CourseInfoEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CourseListAdapter extends BaseMultiItemQuickAdapter<CourseInfoEntity,
        BaseViewHolder> implements LoadMoreModule {
    /**
     * Receives course row taps; it stays null until setCourseItemClickListener is called, and taps
     * are ignored while it is null.
     */
    private CourseItemClickListener listener;

    public CourseListAdapter(@Nullable List<CourseInfoEntity> data) {
        super(data);
        // 添加不同的布局类型
        addItemType(1, R.layout.item_course_title);
        // Type 0 is also what getDefItemViewType returns when the list is empty, so the detail
        // layout is the fallback type.
        addItemType(0, R.layout.item_course_detail);
    }

    @Override
    public int getDefItemViewType(int position) {
        // With no data there is no entity to read, so type 0 is returned instead of indexing into
        // the empty list.
        if (getDefItemCount() > 0) {
            return getData().get(position).dataType;
        }
        return 0;
    }

    @Override
    protected int getDefItemCount() {
        // Counts every row currently in the flat list, so a chapter's children are counted only
        // while they have been inserted by expanding it.
        return getData().size();
    }

    // 使用属性动画旋转视图
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateRotation(float from,float to,View view) {
        // Animates the view's rotation from 'from' to 'to' degrees, e.g. 0 to 180 turns the arrow
        // half a turn over 500 ms, slowing toward the end.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(500); // 设置动画时长为500毫秒
        animator.setInterpolator(new DecelerateInterpolator()); // 设置动画插值器
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setRotation((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, CourseInfoEntity entity) {
        // The type is looked up from the entity's index in the data list rather than from the
        // holder, so the entity must be present in getData() when bound.
        switch (getDefItemViewType(getItemPosition(entity))) {
            case 0:
                // 课程单个条目创建
                LinearLayout cardView = holder.getView(R.id.course_root_view);
                ImageView ivCourseIcon = holder.getView(R.id.iv_course_icon);
                TextView tvCourseIcon = holder.getView(R.id.tv_course_icon);
                // Without an icon URL the row shows the formatted course index text in place of
                // the image; exactly one of the two views is visible after each bind.
                if (StringUtils2.isEmptyText(entity.icon)){
                    tvCourseIcon.setText(String.format(tvCourseIcon.getContext().getString(R.string.base_course_chapter_index),
                            entity.courseIndex));
                    tvCourseIcon.setVisibility(View.VISIBLE);
                    ivCourseIcon.setVisibility(View.GONE);
                }else {
                    ivCourseIcon.setVisibility(View.VISIBLE);
                    tvCourseIcon.setVisibility(View.GONE);
                    ImageLoadUtils.loadUrlWithOptions(ivCourseIcon.getContext(),entity.icon,ivCourseIcon,ImageLoadUtils.createStandardOptions());
                }
                // The last course of a chapter gets rounded bottom corners so it closes the card
                // begun by the expanded header's rounded top.
                if (entity.isLastCourse){
                    cardView.setBackgroundResource(R.drawable.kyb_white_bottom_radius_12_bg);
                }else {
                    cardView.setBackgroundResource(R.color.base_white_color);
                }
                holder.setText(R.id.tv_title_cn, entity.title);
                holder.setText(R.id.tv_title_en, entity.subtitle);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onItemClick(entity,v);
                        }
                    }
                });
                break;
            case 1:
                // 课程章节父view创建
                int course_list_root_view = R.id.course_list_root_view;
                RelativeLayout rootView = holder.getView(course_list_root_view);
                ImageView iconView = holder.getView(R.id.iv_course_list_icon);
                // Arrow angle and background are set from isExpand on every bind, so a recycled
                // holder shows the entity's current state: 180 degrees with a rounded top when
                // open, 0 with all corners rounded when closed.
                if (entity.isExpand){
                    iconView.setRotation(180);
                    rootView.setBackgroundResource(R.drawable.kyb_white_top_radius_12_bg);
                }else {
                    iconView.setRotation(0);
                    rootView.setBackgroundResource(R.drawable.kyb_white_radius_12_bg);
                }
                holder.setText(R.id.tv_course_list_title,entity.title);
                TextView tvSubtitle = holder.getView(R.id.tv_course_list_subtitle);
                tvSubtitle.setText(String.format(tvSubtitle.getContext().getString(R.string.base_chapter_amount),
                        entity.chapterCount));
                // Taps on the whole header are routed to the icon's click handler so both go
                // through the same toggle.
                holder.getView(course_list_root_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // rootView 触发 iconView 展开或收起功能
                        iconView.performClick();
                    }
                });
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing clears the flag, then removes the children; the reported
                        // range starts one past the header, e.g. header at 3 with 4 children
                        // notifies rows 4 to 7 as removed.
                        if (entity.isExpand){
                            rootView.setBackgroundResource(R.drawable.kyb_white_radius_12_bg);
                            entity.isExpand = false;
                            // 使用属性动画旋转视图
                            animateRotation(180,0,iconView);
                            // 隐藏
                            int itemPosition = getItemPosition(entity);
                            removeItems(itemPosition + 1, entity.list);
                        }else {
                            // Expanding inserts the children right after the header, e.g. header
                            // at 3 with 4 children puts them at 4 to 7; the position is looked up
                            // at tap time because other expansions above may have shifted it.
                            rootView.setBackgroundResource(R.drawable.kyb_white_top_radius_12_bg);
                            entity.isExpand = true;
                            animateRotation(0,180,iconView);
                            // 显示
                            int itemPosition = getItemPosition(entity);
                            addData(itemPosition + 1,entity.list);
                        }
                    }
                });
                break;
        }
    }

    public interface CourseItemClickListener{
        void onItemClick(CourseInfoEntity entity, View view);
    }

    /**
     * Replaces any earlier listener; passing null stops course row taps from being forwarded.
     */
    public void setCourseItemClickListener(CourseItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Removes from the data every element equal to any of the given children, wherever it sits,
     * then reports one contiguous range of childrenItems.size() rows starting at position, so the
     * children are expected to sit right after that position.
     */
    public void removeItems(int position, List<CourseInfoEntity> childrenItems) {
        getData().removeAll(childrenItems);
        notifyItemRangeRemoved(position, childrenItems.size());
    }
}
