/*
 * Public-field holder for a group's numeric ID, name and creation time.
 */
package cn.prinevel.model;

/**
 * 群组。
 */
public class ImsGroupInfo {
    public long m_ulGroupID;
    public String m_szGroupName;
    public long m_ulCreateTime;

    public ImsGroupInfo() {
    }
}
