/*
 * Holds a goal or challenge line with original text and a translation. It can travel in a Parcel
 * or by Java serialization, and it feeds a multi-type list where dataType separates list rows from
 * headers.
 */
package com.calvobex.kyb.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syridor.common.NotProguard;

import java.io.Serializable;

@NotProguard
public class SceneChallengeGoalEntity implements Parcelable, MultiItemEntity, Serializable {

    public static final int VIEW_TYPE_LIST = 0;
    public static final int VIEW_TYPE_HEADER = 1;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only orig and tran are parcelled, so dataType comes back as 0 (VIEW_TYPE_LIST) after a
        // Parcel round trip. Java serialization keeps it.
        dest.writeString(orig);
        dest.writeString(tran);
    }

    protected SceneChallengeGoalEntity(Parcel in) {
        orig = in.readString();
        tran = in.readString();
    }

    /**
     * A row built here starts with dataType 0, a list row, until it is set to VIEW_TYPE_HEADER.
     */
    public SceneChallengeGoalEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneChallengeGoalEntity> CREATOR = new Creator<SceneChallengeGoalEntity>() {
        @Override
        public SceneChallengeGoalEntity createFromParcel(Parcel in) {
            return new SceneChallengeGoalEntity(in);
        }

        @Override
        public SceneChallengeGoalEntity[] newArray(int size) {
            return new SceneChallengeGoalEntity[size];
        }
    };

    public String orig;
    public String tran; // 翻译
    public int dataType; // 自定义

    @Override
    public int getItemType() {
        // Returns dataType unchanged; values other than 0 or 1 have no matching constant here.
        return dataType;
    }
}
