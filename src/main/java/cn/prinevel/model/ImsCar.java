/*
 * Parcelable record of a car and a usage plan: car details, plan dates, places and people counts,
 * kilometer readings, status, cancel time and feedback flag, all as public fields. The object is
 * created empty and filled field by field; writeToParcel flattens it and the Parcel constructor
 * rebuilds it, and these two must keep the same field order and types.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆信息
 */
public class ImsCar implements Parcelable {

    /**
     * String constant equal to the class's fully qualified name.
     */
    public final static String PAR_KEY = "cn.prinevel.model.ImsCar";

    public String m_szCarID;
    public String m_szCarNumber;
    public String m_szCarType;
    /**
     * It and m_ulPlanPersons are the only values parceled with writeLong; every other field goes
     * through writeString.
     */
    public long m_ulCarPersons;
    public String m_szDriverID;
    public String m_szCarStartPlace;
    public String m_szCarDriverName;
    public String m_szCarDriverReqTimes;
    /**
     * Held as a String, so it is parceled with writeString and readString like the text fields.
     */
    public String m_ulDriverPhoneNum;
    public String m_szPlanID;
    public String m_szPlanDays;
    public long m_ulPlanPersons;
    public String m_szPlanStartDate;
    public String m_szPlanEndTime;
    public String m_szPlanStartPlace;
    public String m_szPlanEndPlace;
    public String m_szPlanDriver;
    public String m_szPlanRemark;
    public String m_szStartKilometer;
    public String m_szEndKilometer;
    // 申请时间
    public String m_szPlanCreateTime;
    // 状态
    public String m_szPlanStatus;
    //取消时间
    public String m_szPlanCancelTime;
    public String m_szPlanEnder;
    public String m_szUserName;
    // 是否评价
    public String m_szIsFeedBack;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twenty-six values are written in declaration order; inserting, removing or reordering a
        // line here needs the same change in the Parcel constructor, or later fields are read back
        // shifted and misread.
        dest.writeString(this.m_szCarID);
        dest.writeString(this.m_szCarNumber);
        dest.writeString(this.m_szCarType);
        dest.writeLong(this.m_ulCarPersons);
        dest.writeString(this.m_szDriverID);
        dest.writeString(this.m_szCarStartPlace);
        dest.writeString(this.m_szCarDriverName);
        dest.writeString(this.m_szCarDriverReqTimes);
        dest.writeString(this.m_ulDriverPhoneNum);
        dest.writeString(this.m_szPlanID);
        dest.writeString(this.m_szPlanDays);
        dest.writeLong(this.m_ulPlanPersons);
        dest.writeString(this.m_szPlanStartDate);
        dest.writeString(this.m_szPlanEndTime);
        dest.writeString(this.m_szPlanStartPlace);
        dest.writeString(this.m_szPlanEndPlace);
        dest.writeString(this.m_szPlanDriver);
        dest.writeString(this.m_szPlanRemark);
        dest.writeString(this.m_szStartKilometer);
        dest.writeString(this.m_szEndKilometer);
        dest.writeString(this.m_szPlanCreateTime);
        dest.writeString(this.m_szPlanStatus);
        dest.writeString(this.m_szPlanCancelTime);
        dest.writeString(this.m_szPlanEnder);
        dest.writeString(this.m_szUserName);
        dest.writeString(this.m_szIsFeedBack);
    }

    /**
     * No-argument constructor; every String starts null and both counts start at 0.
     */
    public ImsCar() {
    }

    /**
     * Reads the 26 values in exactly the order writeToParcel wrote them.
     */
    protected ImsCar(Parcel in) {
        this.m_szCarID = in.readString();
        this.m_szCarNumber = in.readString();
        this.m_szCarType = in.readString();
        this.m_ulCarPersons = in.readLong();
        this.m_szDriverID = in.readString();
        this.m_szCarStartPlace = in.readString();
        this.m_szCarDriverName = in.readString();
        this.m_szCarDriverReqTimes = in.readString();
        this.m_ulDriverPhoneNum = in.readString();
        this.m_szPlanID = in.readString();
        this.m_szPlanDays = in.readString();
        this.m_ulPlanPersons = in.readLong();
        this.m_szPlanStartDate = in.readString();
        this.m_szPlanEndTime = in.readString();
        this.m_szPlanStartPlace = in.readString();
        this.m_szPlanEndPlace = in.readString();
        this.m_szPlanDriver = in.readString();
        this.m_szPlanRemark = in.readString();
        this.m_szStartKilometer = in.readString();
        this.m_szEndKilometer = in.readString();
        this.m_szPlanCreateTime = in.readString();
        this.m_szPlanStatus = in.readString();
        this.m_szPlanCancelTime = in.readString();
        this.m_szPlanEnder = in.readString();
        this.m_szUserName = in.readString();
        this.m_szIsFeedBack = in.readString();
    }

    /**
     * Rebuilds an ImsCar through the Parcel constructor; newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<ImsCar> CREATOR = new Creator<ImsCar>() {
        @Override
        public ImsCar createFromParcel(Parcel source) {
            return new ImsCar(source);
        }

        @Override
        public ImsCar[] newArray(int size) {
            return new ImsCar[size];
        }
    };
}
