/*
 * Holds a page of course reviews with paging numbers and time-group labels. CourseReviewEntity
 * rows feed a multi-type list through dataType: VIEW_TYPE_LIST for review rows and
 * VIEW_TYPE_HEADER for group headers.
 */
package com.calvobex.kyb.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syridor.common.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class CourseReviewListEntity implements Serializable {

    public int totalCount;
    public int totalPages;
    public int pageNo;
    public int pageSize;
    public List<String> timeGroup;
    public List<CourseReviewEntity> list;

    @NotProguard
    public static class CourseReviewEntity implements Serializable, MultiItemEntity {

        public static final int VIEW_TYPE_LIST = 0;
        public static final int VIEW_TYPE_HEADER = 1;

        public int lessonId;
        public int sceneId;
        public String sceneTitle;
        public int state;
        public int robotId;
        public String sceneIcon;
        public String updateTime;
        public int dataType; // 自定义

        /**
         * The only constructor sets just the time and the view type. For example, ("a time label",
         * VIEW_TYPE_HEADER) gives a header row whose other ids are 0.
         */
        public CourseReviewEntity(String time, int type) {
            updateTime = time;
            dataType = type;
        }

        @Override
        public int getItemType() {
            return dataType;
        }
    }
}
