/*
 * Carries one node of the service-type tree (its id, name and parent id) between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor write and read the three
 * strings in the same order, so both must change together.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务类型树的一项(FWJGLX)。一级类型的 base_ParentId 为 ""。
 */
public class ServerTypeListEntity implements Parcelable {
    public String base_Id;
    public String base_Name;
    public String base_ParentId;

    public ServerTypeListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.base_Id);
        dest.writeString(this.base_Name);
        dest.writeString(this.base_ParentId);
    }

    protected ServerTypeListEntity(Parcel in) {
        this.base_Id = in.readString();
        this.base_Name = in.readString();
        this.base_ParentId = in.readString();
    }

    /**
     * The Parcelable framework looks this field up by the name CREATOR; newArray only allocates
     * the array, which the framework then fills.
     */
    public static final Parcelable.Creator<ServerTypeListEntity> CREATOR = new Parcelable.Creator<ServerTypeListEntity>() {
        @Override
        public ServerTypeListEntity createFromParcel(Parcel source) {
            return new ServerTypeListEntity(source);
        }

        @Override
        public ServerTypeListEntity[] newArray(int size) {
            return new ServerTypeListEntity[size];
        }
    };
}
