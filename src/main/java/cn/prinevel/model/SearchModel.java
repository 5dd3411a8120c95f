package cn.prinevel.model;

/**
 * 搜索分类条目
 */
public class SearchModel {
    public int m_nImage;//分类图标
    public String m_szType;//分类标签，如"找好友:"
    public String m_szRemindContent;//分类名称
    public int m_nRemindImage;//输入关键字后的图标
    public String m_szContent;//输入的关键字
}
