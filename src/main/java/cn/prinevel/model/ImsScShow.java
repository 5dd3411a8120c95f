/*
 * Holds one achievement-showcase record and makes it Parcelable. The write method and the Parcel
 * constructor list the ten values in one fixed order, with title before type, which differs from
 * the declaration order. A Parcel holds no names, so reordering either side alone would put values
 * into the wrong fields.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImsScShow implements Parcelable {

    public static final String PAR_KEY = "cn.prinevel.model.ImsScShow";

    public String base_Id;        // 成果展示Id
    public String archives;        // 成果展示档案

    public String base_Name;    // 成果展示名称

    public String brief;        // 成果展示简介

    public String source;

    public String szContent;   // 查询条件

    public String type;

    public String title;

    public String pictureUrl;

    public long ulTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.base_Id);
        dest.writeString(this.archives);
        dest.writeString(this.base_Name);
        dest.writeString(this.brief);
        dest.writeString(this.source);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.szContent);
        // ulTime is the only long. Its eight bytes sit between the string values szContent and
        // pictureUrl, so it must be read with readLong at exactly that point.
        dest.writeLong(this.ulTime);
        dest.writeString(this.pictureUrl);
    }

    public ImsScShow() {
    }

    // Reads fields in the same order writeToParcel writes them
    protected ImsScShow(Parcel in) {
        this.base_Id = in.readString();
        this.archives = in.readString();
        this.base_Name = in.readString();
        this.brief = in.readString();
        this.source = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.szContent = in.readString();
        this.ulTime = in.readLong();
        this.pictureUrl = in.readString();
    }

    /**
     * The framework calls createFromParcel through this static field to rebuild an instance, and
     * calls newArray for arrays whose slots start as null.
     */
    public static final Creator<ImsScShow> CREATOR = new Creator<ImsScShow>() {
        @Override
        public ImsScShow createFromParcel(Parcel source) {
            return new ImsScShow(source);
        }

        @Override
        public ImsScShow[] newArray(int size) {
            return new ImsScShow[size];
        }
    };
}
