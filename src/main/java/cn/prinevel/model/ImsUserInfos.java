/*
 * Holds the same profile fields as ImsUserInfo but moves them only through an Android Parcel. It
 * has no CmdPacket constructor and no parse method, so instances are either filled by hand or
 * rebuilt through CREATOR. The write and read sequences here match ImsUserInfo's field for field,
 * with the company fields last, so both classes use the same Parcel layout. Keeping that layout
 * aligned means editing both classes together.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImsUserInfos implements Parcelable {
    /**
     * Holds the same string value as ImsUserInfo.PAR_KEY.
     */
    public static final String PAR_KEY = "cn.cxtenghe.ImsUserInfo";
    public long m_ulUserID;
    public String m_szUserName;
    public String m_szPassword;
    public String m_szNickName;
    public String m_szEmail;
    public String m_szRealName;
    public short m_usGender;       // 1表示男性, 0表示女性
    public String m_szBirthDay;
    public String m_szCountry;
    public String m_szProvince;
    public String m_szCity;
    public String m_szRegion;
    public String m_szAddress;
    public String m_szTelephone;
    public String m_szMobile;
    public String m_szSite;
    public String m_szPostalcode;
    public String m_szTheme;
    public String m_szNoteWord;
    public long m_ulRegTime;
    public short m_usRole;
    public short m_usAuth;
    public long m_ulUserHeader;
    public short m_usStatus;
    public String szIpInfo;
    public short m_usOnlineDays;
    public short m_usOnlineToday;
    public String szVersion;
    public String szClient;
    public long m_ulHeaderPhoto;
    // add info 名片信息
    public String m_szCompany;  // 公司名称
    public String m_szPosition;  // 职务
    public String m_szCompanyAdd;  // 公司地址
    public String m_szIndustry;  // 行业

    /**
     * Coordinates are stored as doubles and parceled with writeDouble and readDouble, so they
     * round-trip exactly.
     */
    public double m_lslatitude;
    public double m_lslongitude;
    // 好友个数
    public long m_ulFriendCount;
    /**
     * Token and date sit between the friend count and the company fields in the Parcel sequence.
     */
    public String m_szToken;
    public String m_szDate;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order and types must mirror ImsUserInfos(Parcel). Each short is widened with writeInt, longs
     * and doubles use their own widths, and any String may be null, which writeString records and
     * readString returns as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.m_ulUserID);
        dest.writeString(this.m_szUserName);
        dest.writeString(this.m_szPassword);
        dest.writeString(this.m_szNickName);
        dest.writeString(this.m_szEmail);
        dest.writeString(this.m_szRealName);
        dest.writeInt(this.m_usGender);
        dest.writeString(this.m_szBirthDay);
        dest.writeString(this.m_szCountry);
        dest.writeString(this.m_szProvince);
        dest.writeString(this.m_szCity);
        dest.writeString(this.m_szRegion);
        dest.writeString(this.m_szAddress);
        dest.writeString(this.m_szTelephone);
        dest.writeString(this.m_szMobile);
        dest.writeString(this.m_szSite);
        dest.writeString(this.m_szPostalcode);
        dest.writeString(this.m_szTheme);
        dest.writeString(this.m_szNoteWord);
        dest.writeLong(this.m_ulRegTime);
        dest.writeInt(this.m_usRole);
        dest.writeInt(this.m_usAuth);
        dest.writeLong(this.m_ulUserHeader);
        dest.writeInt(this.m_usStatus);
        dest.writeString(this.szIpInfo);
        dest.writeInt(this.m_usOnlineDays);
        dest.writeInt(this.m_usOnlineToday);
        dest.writeString(this.szVersion);
        dest.writeString(this.szClient);
        dest.writeLong(this.m_ulHeaderPhoto);
        dest.writeDouble(this.m_lslatitude);
        dest.writeDouble(this.m_lslongitude);
        dest.writeLong(this.m_ulFriendCount);
        dest.writeString(this.m_szToken);
        dest.writeString(this.m_szDate);
        dest.writeString(this.m_szCompany);
        dest.writeString(this.m_szPosition);
        dest.writeString(this.m_szCompanyAdd);
        dest.writeString(this.m_szIndustry);
    }

    /**
     * Leaves all numbers at 0 and all strings null.
     */
    public ImsUserInfos() {
    }

    /**
     * Reads back in writeToParcel's sequence. The (short) casts undo the int widening, so a role
     * of 3 written as int 3 returns as 3.
     */
    protected ImsUserInfos(Parcel in) {
        this.m_ulUserID = in.readLong();
        this.m_szUserName = in.readString();
        this.m_szPassword = in.readString();
        this.m_szNickName = in.readString();
        this.m_szEmail = in.readString();
        this.m_szRealName = in.readString();
        this.m_usGender = (short) in.readInt();
        this.m_szBirthDay = in.readString();
        this.m_szCountry = in.readString();
        this.m_szProvince = in.readString();
        this.m_szCity = in.readString();
        this.m_szRegion = in.readString();
        this.m_szAddress = in.readString();
        this.m_szTelephone = in.readString();
        this.m_szMobile = in.readString();
        this.m_szSite = in.readString();
        this.m_szPostalcode = in.readString();
        this.m_szTheme = in.readString();
        this.m_szNoteWord = in.readString();
        this.m_ulRegTime = in.readLong();
        this.m_usRole = (short) in.readInt();
        this.m_usAuth = (short) in.readInt();
        this.m_ulUserHeader = in.readLong();
        this.m_usStatus = (short) in.readInt();
        this.szIpInfo = in.readString();
        this.m_usOnlineDays = (short) in.readInt();
        this.m_usOnlineToday = (short) in.readInt();
        this.szVersion = in.readString();
        this.szClient = in.readString();
        this.m_ulHeaderPhoto = in.readLong();
        this.m_lslatitude = in.readDouble();
        this.m_lslongitude = in.readDouble();
        this.m_ulFriendCount = in.readLong();
        this.m_szToken = in.readString();
        this.m_szDate = in.readString();
        this.m_szCompany = in.readString();
        this.m_szPosition = in.readString();
        this.m_szCompanyAdd = in.readString();
        this.m_szIndustry = in.readString();
    }

    /**
     * Android looks this static field up by name when unparceling; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<ImsUserInfos> CREATOR = new Creator<ImsUserInfos>() {
        @Override
        public ImsUserInfos createFromParcel(Parcel source) {
            return new ImsUserInfos(source);
        }

        @Override
        public ImsUserInfos[] newArray(int size) {
            return new ImsUserInfos[size];
        }
    };
}
