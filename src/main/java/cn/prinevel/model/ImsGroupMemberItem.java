/*
 * Wraps one group member's ImsUserInfo, which stays null until assigned.
 */
package cn.prinevel.model;

/**
 * 群成员: 成员的用户信息。
 */
public class ImsGroupMemberItem {
    public ImsUserInfo m_imsUserInfo;

    public ImsGroupMemberItem() {
    }
}
