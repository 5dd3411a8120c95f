/*
 * Carries a simple work-plan entry and makes it Parcelable. The write method and the Parcel
 * constructor must handle the same eleven values in the same order and with the same types,
 * because a Parcel holds only a sequence of values. CREATOR is how the framework reaches that
 * constructor.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简单工作计划信息
 */
public class ImsSimplePlan implements Parcelable
{
    public static final String PAR_KEY = "cn.prinevel.model.ImsSimplePlan";

    public long m_ulPlanID;        // 工作计划ID
    public String m_szTitle;        // 工作计划任务
    public String m_szPlanLoad;    // 计划负荷
    public String m_szRealLoad;    // 累计负荷
    public String m_szContent;    // 计划内容
    public String m_szStartDate;    // 开始时间
    public String m_szEndDate;    // 结束时间
    public String m_szStatus;
    public String m_szRemark;
    public String m_szPlanName; // 计划名称
    public String m_szPWDID;    // 所属任务ID

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // m_szPWDID is written first, ahead of the plan ID, although it is declared last. The
        // reader starts with it too.
        dest.writeString(this.m_szPWDID);
        // The plan ID is a long, so it must be read with readLong. Reading it as a string would
        // shift every later value.
        dest.writeLong(this.m_ulPlanID);
        dest.writeString(this.m_szTitle);
        dest.writeString(this.m_szPlanLoad);
        dest.writeString(this.m_szRealLoad);
        dest.writeString(this.m_szContent);
        dest.writeString(this.m_szStartDate);
        dest.writeString(this.m_szEndDate);
        dest.writeString(this.m_szStatus);
        dest.writeString(this.m_szRemark);
        dest.writeString(this.m_szPlanName);
    }

    public ImsSimplePlan()
    {
    }

    protected ImsSimplePlan(Parcel in)
    {
        this.m_szPWDID = in.readString();
        this.m_ulPlanID = in.readLong();
        this.m_szTitle = in.readString();
        this.m_szPlanLoad = in.readString();
        this.m_szRealLoad = in.readString();
        this.m_szContent = in.readString();
        this.m_szStartDate = in.readString();
        this.m_szEndDate = in.readString();
        this.m_szStatus = in.readString();
        this.m_szRemark = in.readString();
        this.m_szPlanName = in.readString();
    }

    public static final Creator<ImsSimplePlan> CREATOR = new Creator<ImsSimplePlan>()
    {
        @Override
        public ImsSimplePlan createFromParcel(Parcel source)
        {
            return new ImsSimplePlan(source);
        }

        @Override
        public ImsSimplePlan[] newArray(int size)
        {
            // Returns an array of the given size with every slot null.
            return new ImsSimplePlan[size];
        }
    };
}
