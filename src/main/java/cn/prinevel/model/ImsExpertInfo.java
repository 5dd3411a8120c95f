package cn.prinevel.model;

/**
 * 专家。
 */
public class ImsExpertInfo {
    public String m_strExpertID;        // 专家ID
    public long m_ulExpertID;           // 专家ID(数值, 收藏用)
    public long m_ulUserID;             // 专家的用户ID
    public long m_ulUserHeader;         // 用户头像
    public String m_strLogo;            // 头像图片, 空时用 m_ulUserHeader
    public String m_strExpertName;      // 姓名(搜索时关键字标红后写回)
    public String m_strExpertType;      // 类型
    public String m_strProfessionaltitle; // 职称
    public String m_strField1;          // 擅长领域1
    public String m_strField2;          // 擅长领域2
    public String m_strProvince;
    public String m_strCity;
    public String m_strDistrict;
    public long m_ulIsCollection;       // 是否收藏: 1 已收藏
    public boolean isCheck;             // 群发通知时是否选中(本地)

    public ImsExpertInfo() {
    }
}
