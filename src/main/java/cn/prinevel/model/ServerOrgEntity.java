package cn.prinevel.model;

import java.io.Serializable;

/**
 * 服务机构。选中的机构以 ArrayList 放进 Intent, 所以是 Serializable。
 */
public class ServerOrgEntity implements Serializable {
    public String base_Id;              // 机构ID
    public String base_Name;            // 机构名称
    public String image;                // 机构图片
    public String org_ScopeBussiness;   // 主营业务
    public String m_szProvince;
    public String m_szCity;
    public String m_szDistrict;
    public String kind1;                // 服务类型(一级)
    public long idCreator;              // 机构管理员的用户ID
    public String m_nIsCollection;      // "1" 已收藏
    public boolean isCheck;             // 是否选中(本地)

    public ServerOrgEntity() {
    }
}
