/*
 * Public-field holder for one group message: its ID, target group, sender, text and time.
 */
package cn.prinevel.model;

/**
 * 群组消息。
 */
public class ImsGroupMessage {
    public long m_ulMessageID;
    public long m_ulGroupID;
    public long m_ulFromUserID;
    public String m_szContent;
    public long m_ulTime;

    public ImsGroupMessage() {
    }
}
