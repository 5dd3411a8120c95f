/*
 * Orders group members by status value ascending, then by user name ascending when the statuses
 * match.
 */
package cn.prinevel.model;

import java.util.Comparator;

public class GroupMemberItemComparator implements Comparator<ImsGroupMemberItem> {
    @Override
    public int compare(ImsGroupMemberItem o1, ImsGroupMemberItem o2) {
        // A status of 0 is ranked as 4, so 0 against 2 gives 4 - 2 = 2 and places that member
        // after the status-2 one.
        short sStatus1 = (o1.m_imsUserInfo.m_usStatus == 0) ? 4 : o1.m_imsUserInfo.m_usStatus;
        short sStatus2 = (o2.m_imsUserInfo.m_usStatus == 0) ? 4 : o2.m_imsUserInfo.m_usStatus;

        int nRet = 0;
        if (sStatus1 == sStatus2) {
            String szName1 = o1.m_imsUserInfo.m_szUserName;
            String szName2 = o2.m_imsUserInfo.m_szUserName;
            nRet = szName1.compareTo(szName2);
        } else {
            nRet = sStatus1 - sStatus2;
        }
        return nRet;
    }
}
