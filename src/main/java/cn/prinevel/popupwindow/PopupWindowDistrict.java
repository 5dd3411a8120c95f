package cn.prinevel.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;

import cn.prinevel.model.PoliticalMap;
import cn.prinevel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域筛选: "全部"和应用所在城市(江苏省苏州市)的区县, 区县来自 PoliticalMap。
 * 选中的区县名交给 SelectType; "全部"由界面当作不筛选。
 */
public class PopupWindowDistrict extends PopupWindowStringList {

    private static final String m_szProvince = "江苏省";
    private static final String m_szCity = "苏州市";

    /**
     * 空的回调, 界面在匿名子类中覆盖, 参数为点中的区县或"全部"。
     */
    public void SelectType(String szDistrinct) {
    }

    /**
     * district 为要高亮的区县(如 "太仓市"), 空时高亮"全部"。parent、version 和 l 不使用。
     */
    public PopupWindowDistrict(Activity context, View parent, float version,
            OnItemClickListener l, String district) {
        super(context);
        List<String> list = new ArrayList<String>();
        list.add("全部");
        list.addAll(PoliticalMap.getDistrictList(context.getResources(), m_szProvince, m_szCity));
        if (StringUtils.isEmpty(district)) {
            district = "全部";
        }
        SetItems(list, district);
    }

    @Override
    protected void OnSelect(int nIndex, String szName) {
        SelectType(szName);
    }
}
