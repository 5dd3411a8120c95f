/*
 * Holds one innovation-environment record and makes it Parcelable, so it can pass through a Parcel
 * and be rebuilt. A Parcel stores values without names, so writeToParcel and the Parcel
 * constructor must agree on the order and type of all seventeen values. Any field added to one
 * method has to be added at the same position in the other. isOpen and state are private, and the
 * only code in the class that sets them is the Parcel constructor.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IMS创新环境
 */
public class ImsScEnvironment implements Parcelable {

    public static final String PAR_KEY = "cn.prinevel.model.ImsScEnvironment";

    public String base_Id;        // 创新环境Id
    public String industry;        // 所属行业

    public String base_Name;    // 创新环境名称

    public String base_Note;        // 创新环境简介

    public String level;

    private boolean isOpen;    //开放或闭关

    public String type;

    public String phone;

    public String region;

    public String introduction;

    public long ulTime;

    public String position;

    public String settledCompany;

    public String supporting;

    public String mobile;

    public String pictureUrl;

    private int state;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.base_Id);
        dest.writeString(this.industry);
        // base_Note goes out before base_Name, which is not the declaration order. The reader uses
        // the same swapped order, and both sides must stay in step.
        dest.writeString(this.base_Note);
        dest.writeString(this.base_Name);
        dest.writeString(this.level);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.phone);
        dest.writeLong(this.ulTime);
        dest.writeString(this.region);
        dest.writeString(this.introduction);
        dest.writeString(this.position);
        dest.writeString(this.settledCompany);
        dest.writeString(this.supporting);
        dest.writeString(this.mobile);
        // state is written as a four-byte int between mobile and pictureUrl. A reader expecting a
        // string here would misread everything after it.
        dest.writeInt(this.state);
        dest.writeString(this.pictureUrl);
    }

    public ImsScEnvironment() {
    }

    // Reads fields in the same order writeToParcel writes them
    protected ImsScEnvironment(Parcel in) {
        this.base_Id = in.readString();
        this.industry = in.readString();
        this.base_Note = in.readString();
        this.base_Name = in.readString();
        this.level = in.readString();
        this.isOpen = in.readByte() != 0;
        this.type = in.readString();
        this.phone = in.readString();
        this.ulTime = in.readLong();
        this.region = in.readString();
        this.introduction = in.readString();
        this.position = in.readString();
        this.settledCompany = in.readString();
        this.supporting = in.readString();
        this.mobile = in.readString();
        this.state = in.readInt();
        this.pictureUrl = in.readString();
    }

    public static final Creator<ImsScEnvironment> CREATOR = new Creator<ImsScEnvironment>() {
        @Override
        public ImsScEnvironment createFromParcel(Parcel source) {
            return new ImsScEnvironment(source);
        }

        @Override
        public ImsScEnvironment[] newArray(int size) {
            return new ImsScEnvironment[size];
        }
    };
}
