/*
 * Shows a three-row filter whose labels and codes sit in the parallel arrays m_arr and m_arrId,
 * and reports the tapped label together with the code at the same index.
 */
package cn.prinevel.popupwindow;

import android.app.Activity;
import android.view.View;

import cn.prinevel.utils.StringUtils;

import java.util.Arrays;

/**
 * 两项(免费 / 收费)加"全部"的筛选, 如慕课价格。SelectType 交出文字和它的编号:
 * 全部 → "", 免费 → "1", 收费 → "2"。
 */
public class PopupWindowEntrepreneurTwoType extends PopupWindowStringList {

    /**
     * Both arrays must keep the same length and order because OnSelect indexes m_arrId by row. For
     * example, tapping row 2, "收费", gives the code "2".
     */
    private String[] m_arr = { "全部", "免费", "收费" };
    private String[] m_arrId = { "", "1", "2" };

    /**
     * 空的回调, 界面在匿名子类中覆盖。
     */
    public void SelectType(String szType, String szID) {
    }

    /**
     * title 为筛选的名称(如 "幕课价格", 作为列表的内容描述); type 为当前选中的文字
     * ("免费"/"收费"), 空时高亮"全部"。parent、version 不使用。
     */
    public PopupWindowEntrepreneurTwoType(Activity context, View parent, float version,
            String title, String type) {
        super(context);
        m_listView.setContentDescription(title);
        if (StringUtils.isEmpty(type)) {
            type = "全部";
        }
        // trim lets a value with surrounding spaces still match its row.
        SetItems(Arrays.asList(m_arr), type.trim());
    }

    @Override
    protected void OnSelect(int nIndex, String szName) {
        SelectType(szName, m_arrId[nIndex]);
    }
}
