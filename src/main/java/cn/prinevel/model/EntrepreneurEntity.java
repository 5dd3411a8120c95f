/*
 * Small record of an id and a name, nested four times inside EntrepreneurAreaListEntity. It
 * crosses a Parcel by writing base_Id and then base_Name, and reads them back in that same order.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EntrepreneurEntity implements Parcelable {
    public String base_Id;
    public String base_Name;

    /**
     * Empty instance with both fields null, filled by direct assignment.
     */
    public EntrepreneurEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.base_Id);
        dest.writeString(this.base_Name);
    }

    protected EntrepreneurEntity(Parcel in) {
        this.base_Id = in.readString();
        this.base_Name = in.readString();
    }

    /**
     * EntrepreneurAreaListEntity's readParcelable calls reach this creator through this class's
     * loader.
     */
    public static final Parcelable.Creator<EntrepreneurEntity> CREATOR = new Parcelable.Creator<EntrepreneurEntity>() {
        @Override
        public EntrepreneurEntity createFromParcel(Parcel source) {
            return new EntrepreneurEntity(source);
        }

        @Override
        public EntrepreneurEntity[] newArray(int size) {
            return new EntrepreneurEntity[size];
        }
    };
}
