/*
 * Parcelable with three public fields, a show flag, a base name and an app id, created empty or
 * read back from a Parcel.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * im控制显示
 */
public class ImShowEntity implements Parcelable {
    public int isshow;
    public String baseName;
    public String appId;


    public ImShowEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is appId, baseName, isshow, which differs from the field declaration order;
        // the Parcel constructor must read in this same order.
        dest.writeString(this.appId);
        dest.writeString(this.baseName);
        dest.writeInt(this.isshow);
    }

    protected ImShowEntity(Parcel in) {
        this.appId = in.readString();
        this.baseName = in.readString();
        this.isshow = in.readInt();
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<ImShowEntity> CREATOR = new Parcelable.Creator<ImShowEntity>() {
        @Override
        public ImShowEntity createFromParcel(Parcel source) {
            return new ImShowEntity(source);
        }

        @Override
        public ImShowEntity[] newArray(int size) {
            return new ImShowEntity[size];
        }
    };
}
