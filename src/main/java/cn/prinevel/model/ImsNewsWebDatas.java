package cn.prinevel.model;

/**
 * 全文检索的一条结果。字段名为检索服务的JSON名(首字母大写)。
 */
public class ImsNewsWebDatas {
    public String BaseId;           // 对应业务数据的ID
    public String Name;             // 标题(界面会把关键字标红后写回)
    public String UpdateTime;       // 更新时间, 含毫秒数字, 如 "/Date(1500000000000)/"
    public String ImagePath;        // 图片
    public long m_ulIsCollection;   // 是否收藏: 1 已收藏

    public ImsNewsWebDatas() {
    }
}
