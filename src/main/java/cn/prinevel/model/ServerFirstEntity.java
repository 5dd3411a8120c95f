/*
 * A two-string service type record that can travel both as a Java-serialized object and as an
 * Android Parcel. On the Parcel path, writeToParcel writes base_Id and then base_Name, and the
 * protected constructor reads them back in that same order. CREATOR is the entry point Android
 * uses to rebuild instances, and newArray supplies typed arrays.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 服务类型(一级/二级), 挂在服务产品上。ImsCollect1 序列化它, ServerListEntity 打包它,
 * 所以两种方式都支持。
 */
public class ServerFirstEntity implements Parcelable, Serializable {
    public String base_Id;
    public String base_Name;

    public ServerFirstEntity() {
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

    protected ServerFirstEntity(Parcel in) {
        this.base_Id = in.readString();
        this.base_Name = in.readString();
    }

    public static final Parcelable.Creator<ServerFirstEntity> CREATOR = new Parcelable.Creator<ServerFirstEntity>() {
        @Override
        public ServerFirstEntity createFromParcel(Parcel source) {
            return new ServerFirstEntity(source);
        }

        @Override
        public ServerFirstEntity[] newArray(int size) {
            return new ServerFirstEntity[size];
        }
    };
}
