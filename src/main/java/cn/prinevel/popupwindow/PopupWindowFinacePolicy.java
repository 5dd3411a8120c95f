/*
 * Shows the fixed policy categories from m_arr in one column, highlights the category passed in,
 * and hands the tapped text to SelectType through the OnSelect hook.
 */
package cn.prinevel.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;

import cn.prinevel.utils.StringUtils;

import java.util.Arrays;

/**
 * 金融政策的政策类别筛选。选中的类别文字交给 SelectType; "全部"由界面当作不筛选。
 */
public class PopupWindowFinacePolicy extends PopupWindowStringList {

    private String[] m_arr = { "全部", "科技金融", "贷款贴息", "融资担保", "风险补偿", "创业投资", "上市融资" };

    /**
     * 空的回调, 界面在匿名子类中覆盖, 参数为点中的类别。
     */
    public void SelectType(String type) {
    }

    /**
     * type 为当前的类别, 空时高亮"全部"。parent、version 和 l 不使用。
     */
    public PopupWindowFinacePolicy(Activity context, View parent, float version,
            OnItemClickListener l, String type) {
        super(context);
        // An empty type becomes "全部", so the first row is highlighted instead of none.
        if (StringUtils.isEmpty(type)) {
            type = "全部";
        }
        SetItems(Arrays.asList(m_arr), type);
    }

    @Override
    protected void OnSelect(int nIndex, String szName) {
        // The row text is passed as is, so "全部" arrives as that literal string.
        SelectType(szName);
    }
}
