/*
 * Holds one scene dialogue item and passes it between components as a Parcelable, along with its
 * nested challenge and goal lists. getItemType returns dataType, so a multi-item list adapter can
 * show the same class either as a list row (VIEW_TYPE_LIST) or as the header background
 * (VIEW_TYPE_HEADER). writeToParcel and the Parcel constructor must read and write the fields in
 * the same order.
 */
package com.calvobex.kyb.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syridor.common.NotProguard;

import java.util.List;

/**
 * 情景对话消息实体
 */
@NotProguard
public class SceneEntity implements Parcelable, MultiItemEntity {
    public static final int VIEW_TYPE_LIST = 0;
    public static final int VIEW_TYPE_HEADER = 1;
    public int id;
    /**
     * 0 列表
     * 1 头部背景
     */
    public int dataType;
    public String title;
    public String subtitle;
    public String icon;
    public String aiRole;
    public String userRole;
    public List<SceneChallengeGoalEntity> challenge;
    public List<SceneChallengeGoalEntity> goal;

    /**
     * Builds a bare item, such as a header, from only its view type and title; id stays 0, and the
     * other texts and lists stay null.
     */
    public SceneEntity(int dataType, String title) {
        this.dataType = dataType;
        this.title = title;
    }

    /**
     * The adapter uses this value to choose the layout, so dataType should be one of the two
     * VIEW_TYPE constants.
     */
    @Override
    public int getItemType() {
        return dataType;
    }

    /**
     * The write order here is the read order in SceneEntity(Parcel). A new field has to go in at
     * the same position in both places, or every later field will read the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.dataType);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.icon);
        dest.writeString(this.aiRole);
        dest.writeString(this.userRole);
        dest.writeTypedList(this.challenge);
        dest.writeTypedList(this.goal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SceneEntity(Parcel in) {
        this.dataType = VIEW_TYPE_LIST;
        this.id = in.readInt();
        this.dataType = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.icon = in.readString();
        this.aiRole = in.readString();
        this.userRole = in.readString();
        // A null list written by writeTypedList reads back as null here, not as an empty list, so
        // readers of challenge and goal must still check for null.
        this.challenge = in.createTypedArrayList(SceneChallengeGoalEntity.CREATOR);
        this.goal = in.createTypedArrayList(SceneChallengeGoalEntity.CREATOR);
    }

    public static final Creator<SceneEntity> CREATOR = new Creator<SceneEntity>() {
        @Override
        public SceneEntity createFromParcel(Parcel source) {
            return new SceneEntity(source);
        }

        @Override
        public SceneEntity[] newArray(int size) {
            return new SceneEntity[size];
        }
    };
}
