/*
 * Plain holder for a news item's ids, date, view count, title, picture, content and source link,
 * with no behavior of its own.
 */
package cn.prinevel.model;

public class ImsWechatNews {
	public long m_ulNewsID;
	public long m_ulParentID;
	public long m_ulDate;
	public long m_ulViewCount;
	public String m_strTitle;
	public String m_strPic;
	public String m_strContent;
	public String m_strWeChatURL;	// 原始微信公众平台的文章
	public long m_ulWeChatMsgID;
}
