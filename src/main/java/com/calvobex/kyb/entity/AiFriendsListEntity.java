/*
 * Holds an AI friend list response: one featured item plus the full list.
 */
package com.calvobex.kyb.entity;

import com.syridor.common.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class AiFriendsListEntity implements Serializable {

    public AiFriendEntity indexRobotItem;
    public List<AiFriendEntity> list;

    @NotProguard
    public class AiFriendEntity implements Serializable {
        public int robotId;
        public String name;
        public String timbre;
        public String language;
        public String headUrl;
        public String voiceVideoUrl; // 有声视频
        public String silentVideoUrl;// 无声视频
        public String robotVoiceId;
        public String robotIntroduction;// 机器人简介
        public String robotIntroSubtitle;// 机器人简介副标题
        public String voiceType;//声音类型
        public String cornerMask;//角标
    }
}
