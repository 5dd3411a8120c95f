/*
 * Orders group entries by name, descending, then by ascending creation time when names match.
 */
package cn.prinevel.model;

import java.util.Comparator;

public class GroupItemComparator implements Comparator<ImsGroupInfo> {

    @Override
    public int compare(ImsGroupInfo lhs, ImsGroupInfo rhs) {
        String szGroupName0 = lhs.m_szGroupName;
        String szGroupName1 = rhs.m_szGroupName;
        long ulCreateTime0 = lhs.m_ulCreateTime;
        long ulCreateTime1 = rhs.m_ulCreateTime;

        int nRet = 0;
        // A null or empty name on either side compares as equal to anything.
        if (szGroupName0 != null && !szGroupName0.equals("")
                && szGroupName1 != null && !szGroupName1.equals("")) {
            if (!szGroupName1.equals(szGroupName0)) {
                // Arguments are swapped: with lhs "a" and rhs "b" this returns "b".compareTo("a"),
                // which is positive, so "a" sorts after "b".
                nRet = szGroupName1.compareTo(szGroupName0);
            } else {
                if (ulCreateTime0 != ulCreateTime1) {
                    // Equal names fall back to ascending creation time, earlier groups first.
                    nRet = Long.compare(ulCreateTime0, ulCreateTime1);
                }
            }
        }
        return nRet;
    }
}
