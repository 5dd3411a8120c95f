/*
 * Carries a simple work-log entry, with all eleven values as strings, and makes it Parcelable.
 * writeToParcel and the protected Parcel constructor must handle the fields in the same order,
 * since a Parcel keeps only the sequence of values. CREATOR lets the framework call that
 * constructor when rebuilding an instance.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简单工作日志信息
 */
public class ImsSimpleLog implements Parcelable
{
    public static final String PAR_KEY = "cn.prinevel.model.ImsSimpleLog";

    public String m_szID;        // 工作日志ID
    public String m_szLogSummary;    // 工作日志总结
    public String m_szPWDID;    // 计划ID
    public String m_szPlanTitle;    // 工作任务标题
    public String m_szPlanContent;    // 工作任务内容
    public String m_szPlanLoad;    // 工作任务计划负荷
    public String m_szPlanStatus;    // 工作任务状态
    public String m_szRealLoad;    // 工作任务实际负荷
    public String m_szTotalLoad;    // 累计工作负荷
    public String m_szSubType;    // 工作任务子类型
    public String m_szCreatTime;    // 创建时间


    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Every value here is a string, so each read is a readString. A null field is written as
        // null and comes back as null.
        dest.writeString(m_szID);
        dest.writeString(m_szLogSummary);
        dest.writeString(m_szPWDID);
        dest.writeString(m_szPlanTitle);
        dest.writeString(m_szPlanContent);
        dest.writeString(m_szPlanLoad);
        dest.writeString(m_szPlanStatus);
        dest.writeString(m_szRealLoad);
        dest.writeString(m_szTotalLoad);
        dest.writeString(m_szSubType);
        dest.writeString(m_szCreatTime);
    }

    public ImsSimpleLog()
    {
    }

    /**
     * Reads back in write order, from m_szID through m_szCreatTime. Adding a field means placing
     * it at the same position in both methods.
     */
    protected ImsSimpleLog(Parcel in)
    {
        this.m_szID = in.readString();
        this.m_szLogSummary = in.readString();
        this.m_szPWDID = in.readString();
        this.m_szPlanTitle = in.readString();
        this.m_szPlanContent = in.readString();
        this.m_szPlanLoad = in.readString();
        this.m_szPlanStatus = in.readString();
        this.m_szRealLoad = in.readString();
        this.m_szTotalLoad = in.readString();
        this.m_szSubType = in.readString();
        this.m_szCreatTime = in.readString();
    }

    public static final Creator<ImsSimpleLog> CREATOR = new Creator<ImsSimpleLog>()
    {
        @Override
        public ImsSimpleLog createFromParcel(Parcel source)
        {
            return new ImsSimpleLog(source);
        }

        @Override
        public ImsSimpleLog[] newArray(int size)
        {
            return new ImsSimpleLog[size];
        }
    };
}
