/*
 * Moves two long values and a note through an Android Parcel: writeToParcel writes rank1, rank2,
 * then note, and the Parcel constructor reads them back in that same order, which must stay
 * matched since Parcel data carries no field names.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SysOrderComment implements Parcelable {
    public long rank1;
    public long rank2;
    public String note;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rank1);
        dest.writeLong(this.rank2);
        dest.writeString(this.note);
    }

    public SysOrderComment() {
    }

    protected SysOrderComment(Parcel in) {
        this.rank1 = in.readLong();
        this.rank2 = in.readLong();
        this.note = in.readString();
    }

    public static final Parcelable.Creator<SysOrderComment> CREATOR = new Parcelable.Creator<SysOrderComment>() {
        @Override
        public SysOrderComment createFromParcel(Parcel source) {
            return new SysOrderComment(source);
        }

        @Override
        public SysOrderComment[] newArray(int size) {
            return new SysOrderComment[size];
        }
    };
}
