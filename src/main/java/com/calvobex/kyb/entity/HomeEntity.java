/*
 * Holds home data: channel tabs and banners. Both are written to a Parcel as typed lists and
 * rebuilt with each element type's CREATOR.
 */
package com.calvobex.kyb.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.syridor.common.NotProguard;

import java.util.List;

@NotProguard
public class HomeEntity implements Parcelable {

    public List<HomeChannelTabEntity> list;
    public List<BannerEntity> banners;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 length and read back as null, so either field can stay
        // null after a round trip.
        dest.writeTypedList(list);
        dest.writeTypedList(banners);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeEntity> CREATOR = new Creator<HomeEntity>() {
        @Override
        public HomeEntity createFromParcel(Parcel in) {
            return new HomeEntity(in);
        }

        @Override
        public HomeEntity[] newArray(int size) {
            return new HomeEntity[size];
        }
    };

    protected HomeEntity(Parcel in) {
        // Reads tabs before banners, matching the write order; each list needs its own element
        // CREATOR.
        list = in.createTypedArrayList(HomeChannelTabEntity.CREATOR);
        banners = in.createTypedArrayList(BannerEntity.CREATOR);
    }
}
