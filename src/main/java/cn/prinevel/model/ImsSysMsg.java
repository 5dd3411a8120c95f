package cn.prinevel.model;

/**
 * Plain holder with no initialisers: strings start null, while IDs, time and m_bMsgIsRead start at
 * 0 or false.
 */
public class ImsSysMsg {
    public long m_ulMsgID;    // 消息ID
    public String m_szMsgType;    // 消息类型
    public String m_szMsgTitle;    // 消息标题
    public String m_szMsgIntro;    // 消息简介
    public String m_szMsgURL;    // 消息URL
    public boolean m_bMsgIsRead;    // 消息是否读取
    public long m_ulMsgTime;    // 消息发布时间
    public long m_ulSendUserID;    // 发送用户ID
    public String m_szSendUser;    // 发送用户名
}
