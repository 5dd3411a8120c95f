/*
 * Sort-order popup over the shared string-list base: each label in m_arr pairs with the code at
 * the same index in m_arrSort. The constructor highlights the row whose code matches the current
 * sort. A tap dismisses the popup in the base class, then reports the code and row here.
 */
package cn.prinevel.popupwindow;

import android.app.Activity;
import android.view.View;

import cn.prinevel.interfaces.ICustomListener;

import java.util.Arrays;

/**
 * 服务产品的排序。点中一行时调用 listener.onCustomListener(1, 排序编号, 行号):
 * 综合排序 "", 好评率从低到高 "3", 好评率从高到低 "4", 对接量从低到高 "5", 对接量从高到低 "6"。
 */
public class PopupWindowServerSort extends PopupWindowStringList {

    private String[] m_arr = { "综合排序", "好评率从低到高", "好评率从高到低", "对接量从低到高", "对接量从高到低" };
    private String[] m_arrSort = { "", "3", "4", "5", "6" };
    private ICustomListener m_listener;

    /**
     * sort 为当前的排序编号, 不在表中(含 "")时高亮"综合排序"。from 为调用的列表(现只有服务产品
     * "server" 使用, 排序项相同); parent、version 不使用。
     */
    public PopupWindowServerSort(Activity context, View parent, float version,
            ICustomListener listener, String sort, String from) {
        super(context);
        m_listener = listener;
        // Looks up the trimmed code, so " 4" finds row 2. An unknown code gives -1 and null skips
        // the lookup; both end up on row 0.
        int nSelect = sort == null ? -1 : Arrays.asList(m_arrSort).indexOf(sort.trim());
        // Passing "" matches no label, so SetItems clears the highlight, and the next line sets it
        // by code instead of by text.
        SetItems(Arrays.asList(m_arr), "");
        SetSelect(nSelect < 0 ? 0 : nSelect);
    }

    @Override
    protected void OnSelect(int nIndex, String szName) {
        if (m_listener != null) {
            m_listener.onCustomListener(1, m_arrSort[nIndex], nIndex);
        }
    }
}
