/*
 * Wraps a user profile together with business-card details and carries both through a Parcel. The
 * nested ImsUserInfo is written with writeParcelable, which stores its class name, and is read
 * back with ImsUserInfo's class loader so that its CREATOR can be found.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 名片信息
 */
public class ImsUserInfoCard implements Parcelable{
      public ImsUserInfo imsUserInfo;//用户信息
      public String company; //公司名称
      public String position; //职位
      public long publics; //是否公开，私密时为0，公开为1
      public String companyAddress; //公司地址，一段文字，带省、市等信息
      public String industry;  //行业信息

    public ImsUserInfoCard() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.imsUserInfo, flags);
        dest.writeString(this.company);
        dest.writeString(this.position);
        dest.writeLong(this.publics);
        dest.writeString(this.companyAddress);
        dest.writeString(this.industry);
    }

    public static final Parcelable.Creator<ImsUserInfoCard> CREATOR = new Parcelable.Creator<ImsUserInfoCard>() {
        @Override
        public ImsUserInfoCard createFromParcel(Parcel source) {
            return new ImsUserInfoCard(source);
        }

        @Override
        public ImsUserInfoCard[] newArray(int size) {
            return new ImsUserInfoCard[size];
        }
    };

    protected ImsUserInfoCard(Parcel in) {
        // A null imsUserInfo is written as a null marker and read back as null. The reads that
        // follow must keep writeToParcel's order, with publics read as a long.
        this.imsUserInfo = in.readParcelable(ImsUserInfo.class.getClassLoader());
        this.company = in.readString();
        this.position = in.readString();
        this.publics = in.readLong();
        this.companyAddress = in.readString();
        this.industry = in.readString();
    }
}
