/*
 * Shows a one-column filter of "全部" followed by the fixed table of regions, highlighting the
 * region passed in. The tapped name is forwarded to SelectType through the base class's OnSelect
 * hook.
 */
package cn.prinevel.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;

import cn.prinevel.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 区域筛选: "全部"和应用所在县市(江苏省苏州市太仓市)的各镇、街道和园区, 即载体和双创环境的
 * 区域(region)。选中的区域名交给 SelectType; "全部"由界面当作不筛选。
 */
public class PopupWindowDistrict extends PopupWindowStringList {

    /** 太仓市的镇、街道和园区 */
    private static final String[] m_szRegions = {"城厢镇", "沙溪镇", "浏河镇", "浮桥镇", "璜泾镇", "双凤镇",
            "娄东街道", "陆渡街道", "科教新城"};

    /**
     * 空的回调, 界面在匿名子类中覆盖, 参数为点中的区域或"全部"。
     */
    public void SelectType(String szDistrinct) {
    }

    /**
     * district 为要高亮的区域(如 "科教新城"), 空时高亮"全部", 不是表中的区域时不高亮。
     * parent、version 和 l 不使用。
     */
    public PopupWindowDistrict(Activity context, View parent, float version,
            OnItemClickListener l, String district) {
        super(context);
        List<String> list = new ArrayList<String>();
        list.add("全部");
        list.addAll(Arrays.asList(m_szRegions));
        // An empty district is replaced by "全部", so the first row is highlighted instead of none.
        if (StringUtils.isEmpty(district)) {
            district = "全部";
        }
        SetItems(list, district);
    }

    @Override
    protected void OnSelect(int nIndex, String szName) {
        // szName is the row text, so "全部" reaches SelectType as that literal string and not as an
        // empty value.
        SelectType(szName);
    }
}
