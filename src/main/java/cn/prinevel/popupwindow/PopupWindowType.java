package cn.prinevel.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;

import cn.prinevel.utils.StringUtils;

import java.util.Arrays;

/**
 * 专家库的专家类型筛选。
 * 选中的文字放在 SelectType 的 szPlace 里交给界面, szType 为"类型"; "全部"由界面当作不筛选。
 */
public class PopupWindowType extends PopupWindowStringList {

    private String[] m_arr = { "全部", "高校专家", "科研院所专家", "企业专家", "其他" };

    /**
     * 空的回调, 界面在匿名子类中覆盖。除 szType 和 szPlace 外的参数都是 ""。
     */
    public void SelectType(String szType, String szDepartment, String szPlace,
            String szProvince, String szCity, String szDistrict) {
    }

    /**
     * type 为当前的类型, 空时高亮"全部"。parent、version 和 l 不使用(与其他筛选弹框的参数一致)。
     */
    public PopupWindowType(Activity context, View parent, float version,
            OnItemClickListener l, String type) {
        super(context);
        if (StringUtils.isEmpty(type)) {
            type = "全部";
        }
        SetItems(Arrays.asList(m_arr), type);
    }

    @Override
    protected void OnSelect(int nIndex, String szName) {
        SelectType("类型", "", szName, "", "", "");
    }
}
