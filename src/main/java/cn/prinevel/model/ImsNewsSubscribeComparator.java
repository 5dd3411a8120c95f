/*
 * Orders saved subscriptions by comparing place ranks from Level, with ties broken by a plain
 * string comparison of department names. Text turns null strings into empty ones, so null marks,
 * null alerts and null fields never throw.
 */
package cn.prinevel.model;

import java.util.Comparator;

/**
 * 订阅排序: 中央在前, 然后按 省 → 市 → 区 的级别, 同级按部门名称。
 */
public class ImsNewsSubscribeComparator implements Comparator<ImsNewsAlertMark> {

    @Override
    public int compare(ImsNewsAlertMark lhs, ImsNewsAlertMark rhs) {
        ImsNewsAlert a = lhs == null ? null : lhs.m_imsNewsAlert;
        ImsNewsAlert b = rhs == null ? null : rhs.m_imsNewsAlert;
        // Levels only run from 0 to 4, so the subtraction cannot overflow; for example, central
        // (0) minus city (2) gives -2, which puts central first.
        int nRet = Level(a) - Level(b);
        if (nRet == 0) {
            nRet = Text(a == null ? null : a.m_strDepartment).compareTo(Text(b == null ? null : b.m_strDepartment));
        }
        return nRet;
    }

    /** 0 中央, 1 省级, 2 市级, 3 区县级, 4 未知 */
    private static int Level(ImsNewsAlert alert) {
        if (alert == null) {
            return 4;
        }
        if ("中央".equals(alert.m_strPlace)) {
            return 0;
        }
        if (!Text(alert.m_strDistrict).isEmpty()) {
            return 3;
        }
        if (!Text(alert.m_strCity).isEmpty()) {
            return 2;
        }
        return 1;
    }

    private static String Text(String sz) {
        return sz == null ? "" : sz;
    }
}
