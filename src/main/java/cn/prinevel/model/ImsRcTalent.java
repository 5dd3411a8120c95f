/*
 * Holds one talent-pool record in public fields and makes it Parcelable, so it can be flattened
 * into a Parcel and rebuilt from one. writeToParcel and the Parcel constructor must visit the nine
 * values in the same order and with the same types, because a Parcel keeps no field names. CREATOR
 * is how the framework reaches that constructor.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImsRcTalent implements Parcelable {

    public static final String PAR_KEY = "cn.prinevel.model.ImsRcTalent";

    // 人才库
    public String base_Id;        // 人才库Id

    public String position;

    public String base_Name;    // 人才库名称

    public String workUnit;

    public boolean isOpen;    //开放或闭关

    public String type;

    public String szContent;   // 查询条件

    public long ulTime;

    public String pictureUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.base_Id);
        dest.writeString(this.position);
        dest.writeString(this.base_Name);
        dest.writeString(this.workUnit);
        // The boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.szContent);
        dest.writeLong(this.ulTime);
        dest.writeString(this.pictureUrl);
    }

    public ImsRcTalent() {
    }

    // Reads fields in the same order writeToParcel writes them
    protected ImsRcTalent(Parcel in) {
        this.base_Id = in.readString();
        this.position = in.readString();
        this.base_Name = in.readString();
        this.workUnit = in.readString();
        this.isOpen = in.readByte() != 0;
        this.type = in.readString();
        this.szContent = in.readString();
        this.ulTime = in.readLong();
        this.pictureUrl = in.readString();
    }

    /**
     * Android finds this public static field by name when unparceling. newArray returns an array
     * of nulls.
     */
    public static final Creator<ImsRcTalent> CREATOR = new Creator<ImsRcTalent>() {
        @Override
        public ImsRcTalent createFromParcel(Parcel source) {
            return new ImsRcTalent(source);
        }

        @Override
        public ImsRcTalent[] newArray(int size) {
            return new ImsRcTalent[size];
        }
    };
}
