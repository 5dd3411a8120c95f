/*
 * Holds one user's profile as public fields and moves it between two forms: a CmdPacket built from
 * a JSON string, and an Android Parcel. parse turns each string in a list into its own CmdPacket
 * and hands it to the CmdPacket constructor, which copies one named attribute into each field.
 * writeToParcel and the Parcel constructor, reached through CREATOR, must write and read the
 * fields in exactly the same sequence and with matching types, because a Parcel carries no field
 * names. In that sequence the card fields (company, position, company address, industry) come
 * last, after token and date, rather than in declaration order.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */
public class ImsUserInfo implements Parcelable {
    /**启动activity的key*/
    public static final String PAR_KEY="cn.cxtenghe.ImsUserInfo";
    /**
     * Read from the packet with GetAttribUL under "userid" and carried through a Parcel as a long;
     * the other fields follow the same pattern, each with its own attribute name.
     */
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
     * Latitude and longitude come from the "lat" and "lng" attributes via GetAttribDB and travel
     * through the Parcel as doubles, so no precision is lost.
     */
    public double m_lslatitude;
    public double m_lslongitude;
    // 好友个数
    public long m_ulFriendCount;
    /**
     * Token and date are plain strings from the "token" and "date" attributes and are parceled
     * just before the card fields.
     */
    public String m_szToken;
    public String m_szDate;

    /**
     * Leaves every number at 0 and every string null; ImsUserInfoCard and ImsUserItem's field
     * initializer start from an object built this way and fill it by hand.
     */
    public ImsUserInfo() {

    }

    /**
     * Takes a raw list whose elements must all be Strings, since any other element makes the cast
     * throw ClassCastException. The result has the same size and order as the input, so an empty
     * input gives an empty list and two equal strings give two separate objects with equal
     * content.
     */
    public static List<ImsUserInfo> parse(ArrayList jsonArray) {
        List<ImsUserInfo> list = new ArrayList<ImsUserInfo>();

        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            // Each element gets its own CmdPacket, so the entities built here share no packet.
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);


            // 用strJson获取实体类
            ImsUserInfo entity = new ImsUserInfo(cmdPacket);

            // 添加到集合中
            list.add(entity);
        }


        return list;
    }
    /**
     * Fills every field from the packet by attribute name, and the wire names do not always match
     * the field names: m_szCompanyAdd reads "companyAddress", and the coordinates read "lat" and
     * "lng".
     */
    public ImsUserInfo(CmdPacket cmdPacket) {
        m_ulUserID=cmdPacket.GetAttribUL("userid");
        m_szUserName=cmdPacket.GetAttrib("username");
        m_szPassword=cmdPacket.GetAttrib("password");
        m_szNickName=cmdPacket.GetAttrib("nickname");
        m_szEmail=cmdPacket.GetAttrib("email");
        m_szRealName=cmdPacket.GetAttrib("realname");
        m_usGender= cmdPacket.GetAttribUS("gender");
        m_szBirthDay = cmdPacket.GetAttrib("birthday");
        m_szCountry = cmdPacket.GetAttrib("country");
        m_szProvince = cmdPacket.GetAttrib("province");
        m_szCity = cmdPacket.GetAttrib("city");
        m_szRegion = cmdPacket.GetAttrib("region");
        m_szAddress = cmdPacket.GetAttrib("address");
        m_szTelephone = cmdPacket.GetAttrib("telephone");
        m_szMobile = cmdPacket.GetAttrib("mobile");
        m_szSite = cmdPacket.GetAttrib("site");
        m_szPostalcode = cmdPacket.GetAttrib("postalcode");
        m_szTheme = cmdPacket.GetAttrib("theme");
        m_szNoteWord = cmdPacket.GetAttrib("noteword");
        m_ulRegTime = cmdPacket.GetAttribUL("regtime");
        m_usRole = cmdPacket.GetAttribUS("role");
        m_usAuth = cmdPacket.GetAttribUS("auth");
        m_ulUserHeader = cmdPacket.GetAttribUL("userheader");
        m_usStatus = cmdPacket.GetAttribUS("status");
        szIpInfo = cmdPacket.GetAttrib("ipinfo");
        m_usOnlineDays = cmdPacket.GetAttribUS("onlinedays");
        m_usOnlineToday = cmdPacket.GetAttribUS("onlinetoday");
        szVersion = cmdPacket.GetAttrib("version");
        szClient = cmdPacket.GetAttrib("client");
        m_ulHeaderPhoto= cmdPacket.GetAttribUL("headerphoto");

        // add 名片信息
        m_szCompany = cmdPacket.GetAttrib("company");  // 公司名称
        m_szPosition = cmdPacket.GetAttrib("position");  // 职务
        m_szCompanyAdd = cmdPacket.GetAttrib("companyAddress");  // 公司地址
        m_szIndustry = cmdPacket.GetAttrib("industry");  // 行业

        m_lslatitude = cmdPacket.GetAttribDB("lat");
        m_lslongitude= cmdPacket.GetAttribDB("lng");
        // 好友个数
        m_ulFriendCount = cmdPacket.GetAttribUL("friendcount");
        m_szToken=cmdPacket.GetAttrib("token");
        m_szDate=cmdPacket.GetAttrib("date");
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change here must be mirrored in ImsUserInfo(Parcel), because adding, removing or
     * reordering one write shifts every later read; swapping token and date here, for example,
     * would swap their values on the reading side without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.m_ulUserID);
        dest.writeString(this.m_szUserName);
        dest.writeString(this.m_szPassword);
        dest.writeString(this.m_szNickName);
        dest.writeString(this.m_szEmail);
        dest.writeString(this.m_szRealName);
        // Short fields are widened to int because Parcel has no writeShort. The reader casts them
        // back with (short), so a gender of 1 returns as 1, and any short value returns unchanged.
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
        dest.writeString(m_szToken);
        dest.writeString(m_szDate);

        // The card fields are written after token and date, and ImsUserInfo(Parcel) reads them
        // last in this same order.
        dest.writeString(this.m_szCompany);
        dest.writeString(this.m_szPosition);
        dest.writeString(this.m_szCompanyAdd);
        dest.writeString(this.m_szIndustry);
    }

    /**
     * Android looks this static field up by name to rebuild instances from a Parcel;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<ImsUserInfo> CREATOR = new Parcelable.Creator<ImsUserInfo>() {
        @Override
        public ImsUserInfo createFromParcel(Parcel source) {
            return new ImsUserInfo(source);
        }

        @Override
        public ImsUserInfo[] newArray(int size) {
            return new ImsUserInfo[size];
        }
    };

    /**
     * Reached through CREATOR; it reads in exactly the sequence writeToParcel writes.
     */
    protected ImsUserInfo(Parcel in) {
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
        this.m_szToken=in.readString();
        this.m_szDate=in.readString();

        this.m_szCompany = in.readString();
        this.m_szPosition = in.readString();
        this.m_szCompanyAdd = in.readString();
        this.m_szIndustry = in.readString();
    }
}
