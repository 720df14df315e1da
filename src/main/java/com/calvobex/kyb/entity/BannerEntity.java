/*
 * Holds a banner item: an image URL and a route. It is Parcelable so it can travel inside
 * HomeEntity.
 */
package com.calvobex.kyb.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.syridor.common.NotProguard;

@NotProguard
public class BannerEntity implements Parcelable {

    public String route;
    public String imageUrl;

    protected BannerEntity(Parcel in) {
        // Reads route then imageUrl, the same order writeToParcel writes them; changing one order
        // without the other swaps the fields.
        route = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(route);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerEntity> CREATOR = new Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel in) {
            return new BannerEntity(in);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };

    public String getJumpLink() {
        // Appends route as is to a fixed prefix, so route must carry any separator it needs. A
        // null route adds the text "null".
        return "candy://rgrg.kouyubao" + route;
    }
}
