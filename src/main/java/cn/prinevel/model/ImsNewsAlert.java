package cn.prinevel.model;

/**
 * 资讯订阅。
 */
public class ImsNewsAlert {
    public String m_szAlertID;      // 订阅ID
    public String m_strType;        // 订阅类型, 如 "订阅省级及中央资讯"
    public String m_strPlace;       // 中央 / 地方
    public String m_strDepartment;  // 部门或系统
    public String m_strProvince;
    public String m_strCity;
    public String m_strDistrict;

    public ImsNewsAlert() {
    }
}
