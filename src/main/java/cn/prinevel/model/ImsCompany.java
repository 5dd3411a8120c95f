/*
 * Company record with registration, contact and business details, built from a CmdPacket whose
 * named attributes fill each field, from a Parcel, or empty. parse decodes a list of packet
 * strings into companies in order. Equality and hashing look only at m_ulCorpid, so two instances
 * with the same id are interchangeable in sets and maps whatever their other fields or isCheck.
 * The Parcel form carries every field including isCheck, in a fixed order that writeToParcel and
 * the Parcel constructor share.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.prinevel.utils.cmdpacket.CmdPacket;

import java.util.ArrayList;
import java.util.List;

public class ImsCompany implements Parcelable {
    /**
     * 单位ID
     */
    public long m_ulCorpid;
    /**
     * 单位名称
     */
    public String m_strCorpname;
    /**
     * 行业分类
     */
    public String m_strIndustry;
    /**
     * 技术领域
     */
    public String m_strTechfield;
    /**
     * 联系人
     */

    public String m_strContactname;
    /**
     * 固定电话
     */

    public String m_strTelephone;
    /**
     * 手机号码
     */

    public String m_strMobile;
    /**
     * 电子邮件
     */

    public String m_strEmail;
    /**
     * 注册地址(省)
     */

    public String m_strProvince;
    /**
     * 注册地址（市）
     */

    public String m_strCity;
    /**
     * 注册地址(区)
     */

    public String m_strRegion;
    /**
     * 注册地址
     */

    public String m_strRegAddress;
    /**
     * 邮政编码
     */

    public String m_strZipcode;
    /**
     * 注册资金
     */

    public String m_strRegcapital;
    /**
     * 经营范围
     */

    public String m_strScope;
    /**
     * 经营产品
     */

    public String m_strProduct;
    /**
     * 企业简介
     */

    public String m_strIntro;
    /**
     * 用户ID
     */

    public long m_ulUserID;
    /**
     * 高新人才数
     */

    public long m_ulHightech;
    /**
     * 员工数
     */

    public long m_ulEmployee;
    /**
     * 注册日期
     */

    public long m_ulRegtime;
    /**
     * 用户状态
     */
    public String m_strUserstatus;

    /**
     * Selection flag; it is parceled with the other fields but ignored by equals and hashCode.
     */
    public boolean isCheck = false;

    /**
     * Empty company: strings null, numbers 0, isCheck false.
     */
    public ImsCompany() {

    }

    /**
     * Maps 22 named attributes onto the fields, the five long fields through GetAttribUL and the
     * rest through GetAttrib; isCheck keeps its false default.
     */
    public ImsCompany(CmdPacket cmdPacket) {
        this.m_ulCorpid = cmdPacket.GetAttribUL("corpid");
        this.m_strCorpname = cmdPacket.GetAttrib("corpname");
        this.m_strIndustry = cmdPacket.GetAttrib("industry");
        this.m_strTechfield = cmdPacket.GetAttrib("techfield");
        this.m_strContactname = cmdPacket.GetAttrib("contactname");
        this.m_strTelephone = cmdPacket.GetAttrib("telephone");
        this.m_strMobile = cmdPacket.GetAttrib("mobile");
        this.m_strEmail = cmdPacket.GetAttrib("email");
        this.m_strProvince = cmdPacket.GetAttrib("province");
        this.m_strCity = cmdPacket.GetAttrib("city");
        this.m_strRegion = cmdPacket.GetAttrib("region");
        this.m_strRegAddress = cmdPacket.GetAttrib("regaddress");
        this.m_strZipcode = cmdPacket.GetAttrib("zipcode");
        this.m_ulRegtime = cmdPacket.GetAttribUL("regtime");
        this.m_strRegcapital = cmdPacket.GetAttrib("regcapital");
        this.m_strScope = cmdPacket.GetAttrib("scope");
        this.m_strProduct = cmdPacket.GetAttrib("product");
        this.m_strIntro = cmdPacket.GetAttrib("intro");
        this.m_ulUserID = cmdPacket.GetAttribUL("userid");
        this.m_ulEmployee = cmdPacket.GetAttribUL("employee");
        this.m_ulHightech = cmdPacket.GetAttribUL("hightech");
        this.m_strUserstatus = cmdPacket.GetAttrib("userstatus");
    }

    /**
     * Each element must be a String or the cast throws ClassCastException; every element gets a
     * fresh CmdPacket, and an empty list returns an empty list.
     */
    public static List<ImsCompany> parse(ArrayList jsonArray) {
        List<ImsCompany> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            String strJson = (String) jsonArray.get(i);
            CmdPacket cmdPacket = new CmdPacket();
            cmdPacket.SetString(strJson);
            ImsCompany entity = new ImsCompany(cmdPacket);
            list.add(entity);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares by exact class, not instanceof, so a subclass instance never equals an ImsCompany
     * even with the same m_ulCorpid; two companies both with corpid 42 but different names are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            ImsCompany other = (ImsCompany) obj;
            if (this.m_ulCorpid != other.m_ulCorpid) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits onto the low 32 so both halves affect the hash, matching equals
        // on m_ulCorpid; for example corpid 0x100000002 gives 0x100000003, which casts to 3.
        return (int) (this.m_ulCorpid ^ (this.m_ulCorpid >>> 32));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: the id as a long, 16 strings, four longs, userstatus, then isCheck as one byte
        // (1 for true, 0 for false); the Parcel constructor must read exactly this sequence, or
        // every later field is misread.
        dest.writeLong(this.m_ulCorpid);
        dest.writeString(this.m_strCorpname);
        dest.writeString(this.m_strIndustry);
        dest.writeString(this.m_strTechfield);
        dest.writeString(this.m_strContactname);
        dest.writeString(this.m_strTelephone);
        dest.writeString(this.m_strMobile);
        dest.writeString(this.m_strEmail);
        dest.writeString(this.m_strProvince);
        dest.writeString(this.m_strCity);
        dest.writeString(this.m_strRegion);
        dest.writeString(this.m_strRegAddress);
        dest.writeString(this.m_strZipcode);
        dest.writeString(this.m_strRegcapital);
        dest.writeString(this.m_strScope);
        dest.writeString(this.m_strProduct);
        dest.writeString(this.m_strIntro);
        dest.writeLong(this.m_ulUserID);
        dest.writeLong(this.m_ulHightech);
        dest.writeLong(this.m_ulEmployee);
        dest.writeLong(this.m_ulRegtime);
        dest.writeString(this.m_strUserstatus);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel step for step; any nonzero byte restores isCheck as true.
     */
    protected ImsCompany(Parcel in) {
        this.m_ulCorpid = in.readLong();
        this.m_strCorpname = in.readString();
        this.m_strIndustry = in.readString();
        this.m_strTechfield = in.readString();
        this.m_strContactname = in.readString();
        this.m_strTelephone = in.readString();
        this.m_strMobile = in.readString();
        this.m_strEmail = in.readString();
        this.m_strProvince = in.readString();
        this.m_strCity = in.readString();
        this.m_strRegion = in.readString();
        this.m_strRegAddress = in.readString();
        this.m_strZipcode = in.readString();
        this.m_strRegcapital = in.readString();
        this.m_strScope = in.readString();
        this.m_strProduct = in.readString();
        this.m_strIntro = in.readString();
        this.m_ulUserID = in.readLong();
        this.m_ulHightech = in.readLong();
        this.m_ulEmployee = in.readLong();
        this.m_ulRegtime = in.readLong();
        this.m_strUserstatus = in.readString();
        this.isCheck = in.readByte() != 0;
    }

    /**
     * Rebuilds companies through the Parcel constructor; newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<ImsCompany> CREATOR = new Creator<ImsCompany>() {
        @Override
        public ImsCompany createFromParcel(Parcel source) {
            return new ImsCompany(source);
        }

        @Override
        public ImsCompany[] newArray(int size) {
            return new ImsCompany[size];
        }
    };
}
