/*
 * Public-field holder for one policy notice; ImsPolicyNotifyComparator sorts these by m_ulTime.
 */
package cn.prinevel.model;

/**
 * 政策新报通知。
 */
public class ImsPolicyNotify {
    public String m_szPolicyID;     // 政策ID
    public String m_szTitle;        // 标题
    public long m_ulTime;           // 通知时间(秒)

    public ImsPolicyNotify() {
    }
}
