package cn.prinevel.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;

import cn.prinevel.utils.StringUtils;

import java.util.Arrays;

/**
 * 人才政策的地域筛选: 全部 / 江苏省 / 苏州市 / 太仓市, 与人才政策页的地域按钮相同。
 * SelectType 只填选中的那一级(如 苏州市 → "", "苏州市", ""), "全部"时三级都为 ""。
 */
public class PopupWindowTaiCangArea extends PopupWindowStringList {

    private String[] m_arr = { "全部", "江苏省", "苏州市", "太仓市" };

    /**
     * 空的回调, 界面在匿名子类中覆盖。
     */
    public void SelectType(String szProvince, String szCity, String szDistrict) {
    }

    /**
     * type 为当前选中的文字(全部/江苏省/苏州市/太仓市), 空时高亮"全部"。parent、version 和 l 不使用。
     */
    public PopupWindowTaiCangArea(Activity context, View parent, float version,
            OnItemClickListener l, String type) {
        super(context);
        if (StringUtils.isEmpty(type)) {
            type = "全部";
        }
        SetItems(Arrays.asList(m_arr), type);
    }

    @Override
    protected void OnSelect(int nIndex, String szName) {
        switch (nIndex) {
        case 1:
            SelectType(szName, "", "");
            break;
        case 2:
            SelectType("", szName, "");
            break;
        case 3:
            SelectType("", "", szName);
            break;
        default:
            SelectType("", "", "");
            break;
        }
    }
}
