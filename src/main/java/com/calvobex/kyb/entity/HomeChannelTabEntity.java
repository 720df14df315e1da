/*
 * Holds a home channel tab with an id and a name, passed between components through a Parcel.
 */
package com.calvobex.kyb.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.syridor.common.NotProguard;

@NotProguard
public class HomeChannelTabEntity implements Parcelable {

    /**
     * Leaves channelId at 0 and channelName null.
     */
    public HomeChannelTabEntity() {
    }

    public HomeChannelTabEntity(int _channelId, String _channelName) {
        channelId = _channelId;
        channelName = _channelName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int then the string; the Parcel constructor must read them in this same
        // order.
        dest.writeInt(channelId);
        dest.writeString(channelName);
    }

    protected HomeChannelTabEntity(Parcel in) {
        channelId = in.readInt();
        channelName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeChannelTabEntity> CREATOR = new Creator<HomeChannelTabEntity>() {
        @Override
        public HomeChannelTabEntity createFromParcel(Parcel in) {
            return new HomeChannelTabEntity(in);
        }

        @Override
        public HomeChannelTabEntity[] newArray(int size) {
            return new HomeChannelTabEntity[size];
        }
    };

    public int channelId;
    public String channelName;
}
