/*
 * Public record of a target id, row id, time and user flag.
 */
package cn.prinevel.model;

public class ImsAckMessage {
    public long m_ulToId;
    public long m_ulRowId;
    public long m_ulTime;
    public boolean m_bIsUser;
}
