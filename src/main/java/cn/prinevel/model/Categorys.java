/*
 * Category record with public fields that can cross an Android Parcel. The Parcel constructor
 * reads the six fields in the same order writeToParcel writes them. A new field must be added at
 * the same position in both methods, or every later value is read into the wrong field.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Categorys implements Parcelable {

    /**
     * base_Id : 主键
     * base_CreateTime : 创建时间
     * code_No : 编码
     * sort : 排序号
     */

    public String base_Id;
    public String base_CreateTime;
    public String base_Name;
    public String base_UpdateTime;
    public String code_No;
    public long sort;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.base_Id);
        dest.writeString(this.base_CreateTime);
        dest.writeString(this.base_Name);
        dest.writeString(this.base_UpdateTime);
        dest.writeString(this.code_No);
        dest.writeLong(this.sort);
    }

    /**
     * Leaves every string null and sort at 0, for callers that fill the public fields directly.
     */
    public Categorys() {
    }

    protected Categorys(Parcel in) {
        this.base_Id = in.readString();
        this.base_CreateTime = in.readString();
        this.base_Name = in.readString();
        this.base_UpdateTime = in.readString();
        this.code_No = in.readString();
        // sort travels as a long and is written last, so it must also be read last.
        this.sort = in.readLong();
    }

    public static final Parcelable.Creator<Categorys> CREATOR = new Parcelable.Creator<Categorys>() {
        @Override
        public Categorys createFromParcel(Parcel source) {
            return new Categorys(source);
        }

        @Override
        public Categorys[] newArray(int size) {
            return new Categorys[size];
        }
    };
}
