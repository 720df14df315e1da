/*
 * Carries an account's response status, profile, VIP and usage-time fields between Android
 * components as a Parcelable. A Parcel has no field names, so the Parcel constructor and
 * writeToParcel must handle the same fields in the same order with matching types. CREATOR is what
 * the platform calls to rebuild instances.
 */
package com.calvobex.base.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.syridor.common.NotProguard;

@NotProguard
public class BaseUserInfo implements Parcelable {

    public int status;
    public String msg;

    public String username;
    public String token;
    public String headUrl;
    public String userCode;

    public boolean isVip;
    public String vipEndTime;

    public int state;
    public String phone;

    public long giveTotalSeconds;
    public long regGiveSeconds;
    public long usedSeconds;

    public String robotVoiceId;

    public int level;

    /**
     * Reads values in exactly the order writeToParcel wrote them, so any added field must go in
     * the same position in both methods.
     */
    protected BaseUserInfo(Parcel in) {
        status = in.readInt();
        msg = in.readString();
        username = in.readString();
        token = in.readString();
        headUrl = in.readString();
        userCode = in.readString();
        // The boolean travels as one byte, and any non-zero value reads back as true, matching the
        // 1 or 0 written below.
        isVip = in.readByte() != 0;
        vipEndTime = in.readString();
        state = in.readInt();
        phone = in.readString();
        giveTotalSeconds = in.readLong();
        regGiveSeconds = in.readLong();
        usedSeconds = in.readLong();
        robotVoiceId = in.readString();
        level = in.readInt();
    }

    /**
     * Required by Parcelable: createFromParcel unmarshals one instance and newArray builds typed
     * arrays of the requested size.
     */
    public static final Creator<BaseUserInfo> CREATOR = new Creator<BaseUserInfo>() {
        @Override
        public BaseUserInfo createFromParcel(Parcel in) {
            return new BaseUserInfo(in);
        }

        @Override
        public BaseUserInfo[] newArray(int size) {
            return new BaseUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(msg);
        dest.writeString(username);
        dest.writeString(token);
        dest.writeString(headUrl);
        dest.writeString(userCode);
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeString(vipEndTime);
        dest.writeInt(state);
        dest.writeString(phone);
        dest.writeLong(giveTotalSeconds);
        dest.writeLong(regGiveSeconds);
        dest.writeLong(usedSeconds);
        dest.writeString(robotVoiceId);
        dest.writeInt(level);
    }
}
