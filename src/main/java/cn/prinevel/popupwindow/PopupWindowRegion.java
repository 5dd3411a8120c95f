/*
 * Shows a fixed list of policy fields in one column. The tapped text is reported through the
 * six-argument SelectType shared with other filter popups, with szType fixed to "领域" and the
 * department and region arguments left blank.
 */
package cn.prinevel.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;

import cn.prinevel.utils.StringUtils;

import java.util.Arrays;

/**
 * 政策资讯的领域筛选(政策快讯、申报快讯)。
 * 选中的文字放在 SelectType 的 szPlace 里交给界面, szType 为"领域"; "全部"由界面当作不筛选。
 */
public class PopupWindowRegion extends PopupWindowStringList {

    private String[] m_arr = { "全部", "科技创新", "人才引进", "知识产权", "企业培育", "金融财税", "工业经济", "现代农业", "商务贸易", "节能环保" };

    /**
     * 空的回调, 界面在匿名子类中覆盖。除 szType 和 szPlace 外的参数都是 ""。
     */
    public void SelectType(String szType, String szDepartment, String szPlace,
            String szProvince, String szCity, String szDistrict) {
    }

    /**
     * type 为当前的领域, 空时高亮"全部"。parent、version 和 l 不使用(与其他筛选弹框的参数一致)。
     */
    public PopupWindowRegion(Activity context, View parent, float version,
            OnItemClickListener l, String type) {
        super(context);
        // An empty type is mapped to "全部" so that the first row is highlighted; SetItems then
        // matches rows by text.
        if (StringUtils.isEmpty(type)) {
            type = "全部";
        }
        SetItems(Arrays.asList(m_arr), type);
    }

    @Override
    protected void OnSelect(int nIndex, String szName) {
        // The field goes in the szPlace slot, so the page must read szPlace, not szType, for the
        // chosen value.
        SelectType("领域", "", szName, "", "", "");
    }
}
