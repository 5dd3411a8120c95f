/*
 * Carries one procurement news record between Android components through a Parcel. writeToParcel
 * and the Parcel constructor use the same sequence, which differs from declaration order:
 * newsHotPicUrl comes before ulTime, and the location fields are followed by newsType. Reordering
 * one side without the other shifts every later value.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 政采资讯实体类
 */
public class ImsZcNews implements Parcelable {
    /**启动activity的key*/
    public static final String PAR_KEY="cn.prinevel.model.ImsZcNews";
    public String base_Id;//id
    public String base_Note;//备注
    public String newsTitle;//标题
    public String newsContent;//内容
    /**
     * View count, audit state and order are ints, written with writeInt and read with readInt in
     * the same slots.
     */
    public int newsViewcount;//访问量
    public int newsAuditState;//审核状态
    public String newsAuditTime;//审核时间
    public int newsOrder;//排序
    public String newsUrl;//URL
    public String newsHot;//是否是热点新闻
    public long ulTime;//时间戳毫秒级
    public String newsHotPicUrl;//热点新闻图标

    public String province;//省份
    public String city;//城市
    public String region;//地区
    public int creator;//记录创建人

    public String newsType;//新闻类型(字典表)

    /**
     * Leaves every int at 0, ulTime at 0 and every string null.
     */
    public ImsZcNews() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any String here may be null, because writeString and readString round-trip null. A change to
     * this sequence must be copied into ImsZcNews(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.base_Id);
        dest.writeString(this.base_Note);
        dest.writeString(this.newsTitle);
        dest.writeString(this.newsContent);
        dest.writeInt(this.newsViewcount);
        dest.writeInt(this.newsAuditState);
        dest.writeString(this.newsAuditTime);
        dest.writeInt(this.newsOrder);
        dest.writeString(this.newsUrl);
        dest.writeString(this.newsHot);
        // Written before ulTime, and read back in that same position.
        dest.writeString(this.newsHotPicUrl);
        dest.writeLong(this.ulTime);

        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.region);
        dest.writeString(this.newsType);
    }

    public static final Creator<ImsZcNews> CREATOR = new Creator<ImsZcNews>() {
        @Override
        public ImsZcNews createFromParcel(Parcel source) {
            return new ImsZcNews(source);
        }

        @Override
        public ImsZcNews[] newArray(int size) {
            return new ImsZcNews[size];
        }
    };

    /**
     * Reads values in writeToParcel's exact sequence, so slot n here takes what slot n there
     * wrote.
     */
    protected ImsZcNews(Parcel in) {
        this.base_Id = in.readString();
        this.base_Note = in.readString();
        this.newsTitle = in.readString();
        this.newsContent = in.readString();
        this.newsViewcount = in.readInt();
        this.newsAuditState = in.readInt();
        this.newsAuditTime = in.readString();
        this.newsOrder = in.readInt();
        this.newsUrl = in.readString();
        this.newsHot = in.readString();
        this.newsHotPicUrl = in.readString();
        this.ulTime = in.readLong();
        this.province = in.readString();
        this.city = in.readString();
        this.region = in.readString();
        this.newsType = in.readString();
    }
}
