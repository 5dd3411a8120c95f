/*
 * Extends the news list record, so one object carries the list fields plus the detail content.
 */
package cn.prinevel.model;

/**
 * 资讯详情: 列表字段之外再带正文和原文链接。
 */
public class NewsDetailsEntity extends ImsNews {
    public String m_szContent;      // 正文(HTML)
    public String m_szUrl;          // 原文链接

    public NewsDetailsEntity() {
    }
}
