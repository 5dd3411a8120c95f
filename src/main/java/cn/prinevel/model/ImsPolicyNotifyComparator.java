/*
 * Sorts notices newest first; a null notice counts as time 0, so it sorts after any notice with a
 * positive time.
 */
package cn.prinevel.model;

import java.util.Comparator;

/**
 * 政策新报通知排序: 时间新的在前。
 */
public class ImsPolicyNotifyComparator implements Comparator<ImsPolicyNotify> {

    @Override
    public int compare(ImsPolicyNotify lhs, ImsPolicyNotify rhs) {
        long ulTime0 = lhs == null ? 0 : lhs.m_ulTime;
        long ulTime1 = rhs == null ? 0 : rhs.m_ulTime;
        return ulTime0 == ulTime1 ? 0 : (ulTime0 > ulTime1 ? -1 : 1);
    }
}
