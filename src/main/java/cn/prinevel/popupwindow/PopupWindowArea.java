package cn.prinevel.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 政策类列表的地域筛选: 两列的 省 | 市(| 区县), 左列有"全部"和"中央"。
 * 选定后调用 SelectType("地域", "", 地点, 省, 市, 区县), 各参数的取值见 PopupWindowRegionTwoList:
 * "中央"放在地点里(省市区为 ""), 其余选择的地点为 ""; "全部"由界面当作清除该级及以下。
 */
public class PopupWindowArea extends PopupWindowRegionTwoList {

    /**
     * 空的回调, 界面在匿名子类中覆盖。szDepartment 总是 ""。
     */
    public void SelectType(String szType, String szDepartment, String szPlace,
            String szProvince, String szCity, String szDistrict) {
    }

    /**
     * from 为调用的列表(如 "declare"、"policy"、"finace", 各列表的选项相同);
     * bDefault 为 true 时开始以应用默认的地域(江苏省/苏州市/太仓市)为已选定,
     * 与从该地域开始的列表一致, false 时开始不高亮任何一行。parent、version 和 l 不使用。
     */
    public PopupWindowArea(Activity context, View parent, float version,
            OnItemClickListener l, String from, boolean bDefault) {
        super(context, true, bDefault);
    }

    @Override
    protected void OnRegionSelected(String szPlace, String szProvince, String szCity,
            String szDistrict) {
        SelectType("地域", "", szPlace, szProvince, szCity, szDistrict);
    }
}
