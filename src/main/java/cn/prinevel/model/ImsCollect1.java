/*
 * Serializable set of detail fields for one saved item, mixing several naming styles; the class
 * has no logic, so every field is read and written directly.
 */
package cn.prinevel.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime derives one from the class shape, so adding,
 * removing or retyping a field makes previously serialized data fail to deserialize.
 */
public class ImsCollect1 implements Serializable {
    public long m_ulDate;
    public String title;
    public String financeType;
    public String purpose;
    public String tollStandard;
    public String financeStep;
    public String industry;
    public String city;
    public String agencyName;
    public String startTime;
    public String user_Count;
    public int typeCost;
    public String pics;
    /**
     * Default serialization writes this nested object too, so when it is non-null its type must
     * also be Serializable, or writing throws NotSerializableException.
     */
    public ServerFirstEntity kindFirst;

    public String baseId;
    public String baseName;
    public long ticketPriceType;
    public String scale;
    public String ticketOvertime;
    public String pic;
    public String base_Name;

    public String org_ScopeBussiness;
    public String m_szTitle;
    public String m_szType;

    public String m_strType;
    public String m_strField;

    public String m_szNewsID;
    public String m_strTitle;
    public String m_strKeyword;
    public String m_nViewCount;
    public long m_ulAddTime;

    public double rate_Reputation;
    public int m_ulIsCollection;
    public String image;
    public String banner;
    public String m_szProvince;
    public String imgHead;
    public String base_Id;
    public String m_szTechnologyID;

    public String originalPrice;
    public String m_szPolicypic;
    public String m_szDepartment;
    public String m_szSpaceType;
    public String m_szSpacePicture;
    public String m_szSpaceSize;
    public String m_szSpaceName;
    public String m_szCity;
    public String m_szIndustry;
    public String favorited_Count;
    public int leaseState;
    public double price;
    public String province;
    public String sortNo;

}
