package cn.prinevel.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 列表的地域筛选(会议、融资需求、专家、服务、仪器、技术成果): 两列的 省 | 市(| 区县),
 * 左列第一行"全部"。选定后调用 SelectType("地域", "", "", 省, 市, 区县), 各参数的取值见
 * PopupWindowRegionTwoList; "全部"由界面当作清除该级及以下。
 */
public class PopupWindowEntrepreneurArea extends PopupWindowRegionTwoList {

    /**
     * 空的回调, 界面在匿名子类中覆盖。前三个参数总是 "地域", "", ""。
     */
    public void SelectType(String szType, String szDepartment, String szPlace,
            String szProvince, String szCity, String szDistrict) {
    }

    /**
     * from 为调用的列表(如 "meeting"、"expert"、"supply", 各列表的选项相同);
     * bDefault 为 true 时开始以应用默认的地域(江苏省/苏州市/太仓市)为已选定,
     * false 时开始不高亮任何一行。parent、version 和 l 不使用。
     */
    public PopupWindowEntrepreneurArea(Activity context, View parent, float version,
            OnItemClickListener l, String from, boolean bDefault) {
        super(context, false, bDefault);
    }

    @Override
    protected void OnRegionSelected(String szPlace, String szProvince, String szCity,
            String szDistrict) {
        SelectType("地域", "", "", szProvince, szCity, szDistrict);
    }
}
