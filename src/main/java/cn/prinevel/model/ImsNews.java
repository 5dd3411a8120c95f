package cn.prinevel.model;

/**
 * 政策资讯(政策快讯、申报快讯、科技动态、人才政策、金融政策等)。
 * Gson按字段名解析, 字段名即服务端的JSON名。m_szNewsID 与 m_ulNewsID 是同一个ID的两种形式。
 */
public class ImsNews {
    public String m_szNewsID;       // 资讯ID
    public long m_ulNewsID;         // 资讯ID(数值)
    public String m_szTitle;        // 标题
    public String m_szNewsType;     // 资讯类别: 政策快讯、申报快讯、科技动态...
    public String m_szType;         // 订阅类型
    public String m_szPlace;        // 中央 / 地方
    public String m_szDepartment;   // 发布部门或系统
    public String m_szProvince;     // 省
    public String m_szCity;         // 市
    public String m_szDistrict;     // 区(县)
    public String m_szField;        // 领域
    public String m_szSubordinateType; // 所属分类(人才政策等)
    public String m_szSource;       // 来源
    public String m_szPolicypic;    // 图片
    public long m_ulTime;           // 发布时间(秒)
    public int m_nViewCount;        // 浏览量
    public long m_ulIsCollection;   // 是否收藏: 1 已收藏

    public ImsNews() {
    }
}
