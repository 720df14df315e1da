/*
 * Carries a channel name and a list of SceneEntity items as a Parcelable. The list is written
 * first and the string second, and the Parcel constructor reads them in that same order. Each
 * SceneEntity inside is written and restored through its own CREATOR.
 */
package com.calvobex.kyb.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.syridor.common.NotProguard;

import java.util.List;

/**
 * 情景对话列表实体
 */
@NotProguard
public class SceneListEntity implements Parcelable {
    public String channelName2;
    public List<SceneEntity> list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeString(this.channelName2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected SceneListEntity(Parcel in) {
        // Must stay the first read, to match the first write in writeToParcel.
        this.list = in.createTypedArrayList(SceneEntity.CREATOR);
        this.channelName2 = in.readString();
    }

    public static final Creator<SceneListEntity> CREATOR = new Creator<SceneListEntity>() {
        @Override
        public SceneListEntity createFromParcel(Parcel source) {
            return new SceneListEntity(source);
        }

        @Override
        public SceneListEntity[] newArray(int size) {
            return new SceneListEntity[size];
        }
    };
}
