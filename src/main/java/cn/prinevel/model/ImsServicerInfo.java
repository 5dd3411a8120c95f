package cn.prinevel.model;

/**
 * IMS服务商档案详情
 */
public class ImsServicerInfo {

    // 服务商档案
    public long m_ulServID;    // 服务商档案ID
    /**
     * Fields have no initialisers, so strings start null and IDs and times start 0 until a caller
     * fills them. No constructor parses packets here.
     */
    public String m_szServName;    // 服务商档案名称
    public String m_szServType;    // 服务商档案类型
    public String m_szRegAddress;    // 注册地址
    public long m_ulRegTime;    // 注册时间
    public String m_szRegCapital;    // 注册资本
    public String m_szServBrief;    // 服务商简介
    public String m_szServProduct;    // 产品
    public String m_szServScope;    // 服务范围
    public String m_szServCertify;    // 服务资质
    public long m_ulUserID;    // 用户ID
    public String m_szProvince;    // 省份
    public String m_szCity;    // 城市
    public String m_szRegion;    // 地区
    public String m_szContactName;    // 联系人
    public String m_szTelephone;    // 电话
    public String m_szMobile;    // 手机
    public String m_szEmail;    // 电子邮件
    public String m_szZipCode;    // 邮政编码
}
