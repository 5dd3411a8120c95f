/*
 * Public-field holder for one direct message between two users, keyed by numeric user IDs.
 */
package cn.prinevel.model;

/**
 * 好友消息。
 */
public class ImsMessage {
    public long m_ulMessageID;
    public long m_ulFromUserID;
    public long m_ulToUserID;
    public String m_szContent;
    public long m_ulTime;

    public ImsMessage() {
    }
}
