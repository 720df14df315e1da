/*
 * Holds a grouped course list with counts: each group is named by channelName2 and holds scene
 * entries. Each scene entry has a title, icon, completion rate, roles, goals, challenges and
 * follow-reading content.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class CourseListDataEntity implements Serializable {

    public int persons;
    public int total;
    public List<CourseListEntity> data;

    @NotProguard
    public class CourseListEntity implements Serializable {
        public String channelName2;
        public List<CourseEntity> list;
    }

    @NotProguard
    public class CourseEntity implements Serializable {
        /**
         * Each field's comment sits between its modifier and its type; the declarations are
         * ordinary public fields.
         */
        public //场景id
        int id;
        public //场景标题
        String title;
        public //场景副标题
        String subtitle;
        public //场景图标
        String icon;
        public //场景完成度
        int rate;
        public //场景机器人
        String aiRole;
        public //场景对话角色
        String userRole;
        public //	场景目标
        List<SceneChallengeGoalEntity> goal;
        public //	场景挑战
        List<SceneChallengeGoalEntity> challenge;
        public //	跟读内容
        List<FollowReadingMsgEntity> followReadingMsg;

    }
}
