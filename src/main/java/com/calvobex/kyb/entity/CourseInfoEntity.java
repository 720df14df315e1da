/*
 * Holds one course row that can act as a detail item or a title item in a multi-type list. Its
 * nested list, goals, challenges and follow-reading items hold its content. dataType picks the
 * view type, and isExpand is screen state for showing or hiding the row's content.
 */
package com.calvobex.kyb.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syridor.common.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class CourseInfoEntity implements Serializable, MultiItemEntity {

    public static final int VIEW_TYPE_COURSE_DETAIL = 0;
    public static final int VIEW_TYPE_COURSE_TITLE = 1;

    /**
     * Defaults to the detail view, so only title rows need to set it.
     */
    public int dataType = VIEW_TYPE_COURSE_DETAIL;
    public int id;
    public String title;
    public String subtitle;
    public String icon;
    public int rate;
    public String aiRole;
    public String userRole;
    public List<SceneChallengeGoalEntity> goal;
    public List<SceneChallengeGoalEntity> challenge;
    public List<FollowReadingMsgEntity> followReadingMsg;
    public int courseIndex;
    public boolean isLastCourse;
    public int chapterCount;

    public List<CourseInfoEntity> list;

    public boolean isExpand; // 自定义

    @Override
    public int getItemType() {
        return dataType;
    }
}
