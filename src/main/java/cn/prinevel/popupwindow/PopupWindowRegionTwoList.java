/*
 * Runs a two-column region picker over PoliticalMap data that switches between a province | city
 * view and a city | district view, tracked by m_bCityLevel and m_szShowProvince. Both views
 * rebuild the shared m_listParent in place, each entry carrying its right-column children, and
 * ShowParent copies the highlighted entry's children into m_listSub before refreshing both
 * adapters. Clicks go through OnParentClick and OnSubClick, which either move the highlight,
 * switch views or end in Select. Select stores the chosen region, and SubSelect compares against
 * it to decide which right-column row to highlight whenever a view is rebuilt.
 */
package cn.prinevel.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.prinevel.R;
import cn.prinevel.adapter.PopupwindowTypeParentListAdapter;
import cn.prinevel.adapter.PopupwindowTypeSubListAdapter;
import cn.prinevel.model.PoliticalMap;
import cn.prinevel.model.RegionListEntity;
import cn.prinevel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地域筛选的两列弹框(PopupWindowArea、PopupWindowEntrepreneurArea 共用), 行政区划来自 PoliticalMap。
 * <p>
 * 打开时是 省 | 市 两列: 左列"全部"、(可选的)"中央"和各省, 右列是左列选中省的"全部"和各市。
 * 点右列一个有区县的市(表里是苏州市)时两列换成 市 | 区县: 左列第一行"‹ 省名"回到 省 | 市,
 * 其后是该省各市, 右列是选中市的"全部"和各区县。
 * <p>
 * 选定后弹框关闭, 把 地点、省、市、区县 交给 OnRegionSelected:
 * 左列"全部" → ("", "全部", "", ""); "中央" → ("中央", "", "", "");
 * 某省的"全部" → ("", 省, "全部", ""); 没有区县的市 → ("", 省, 市, "");
 * 某市的"全部" → ("", 省, 市, "全部"); 区县 → ("", 省, 市, 区县)。
 * 界面把"全部"当作清除该级及以下。弹框记住选定的地域, 再次打开时高亮它的省和市。
 */
abstract class PopupWindowRegionTwoList extends PopupWindow {

    /** 应用默认的地域 */
    static final String DefaultProvince = "江苏省";
    static final String DefaultCity = "苏州市";
    static final String DefaultDistrict = "太仓市";

    private static final String m_szAll = "全部";
    private static final String m_szCentral = "中央";
    /**
     * This is the prefix of the back row in the city view. That row is recognised by its index 0,
     * not by this text.
     */
    private static final String m_szBack = "‹ ";

    protected Activity m_Context;
    private Resources m_resources;
    private View m_View;
    private ListView m_listViewParent;
    private ListView m_listViewSub;
    private List<RegionListEntity> m_listParent = new ArrayList<RegionListEntity>();
    private List<String> m_listSub = new ArrayList<String>();
    private PopupwindowTypeParentListAdapter m_adpParent;
    private PopupwindowTypeSubListAdapter m_adpSub;
    /**
     * When set, "中央" sits at index 1 of the province view, so every province moves down one row.
     */
    private boolean m_bCentral;

    /** 两列的层级: false 为 省 | 市, true 为 市 | 区县(m_szShowProvince 的各市) */
    private boolean m_bCityLevel;
    /**
     * This is the province whose cities fill the left column in the city view. It is "" in the
     * province view, and BuildProvinceList resets it.
     */
    private String m_szShowProvince = "";
    /** 左列高亮的行 */
    private int m_nParent = -1;

    /** 是否已有选定的地域(默认的或用户选的); 没有时两列都不高亮 */
    private boolean m_bChosen;
    /** 选定的地域, 没有选的级为 "" */
    private String m_szPlace = "";
    /**
     * Select keeps these normalised: a level is "" whenever the level above it is "", so SubSelect
     * can stop at the first empty level.
     */
    private String m_szProvince = "";
    private String m_szCity = "";
    private String m_szDistrict = "";

    /**
     * bCentral: 左列是否有"中央"; bDefault: 是否以应用默认的地域(江苏省/苏州市/太仓市)为已选定,
     * 否则开始时不高亮任何一行, 直到用户选定。
     */
    PopupWindowRegionTwoList(Activity context, boolean bCentral, boolean bDefault) {
        super(context);
        m_Context = context;
        m_resources = context.getResources();
        m_bCentral = bCentral;
        // With bDefault set, the stored region starts as the default one, so the first showing
        // highlights 江苏省 and 苏州市 just as if the user had picked them.
        m_bChosen = bDefault;
        if (bDefault) {
            m_szProvince = DefaultProvince;
            m_szCity = DefaultCity;
            m_szDistrict = DefaultDistrict;
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_two_list, null);
        m_listViewParent = (ListView) m_View.findViewById(R.id.list_parent);
        m_listViewSub = (ListView) m_View.findViewById(R.id.list_sub);
        // The adapters hold the very list objects that the Build and Show methods mutate; those
        // lists are only cleared and refilled, never reassigned.
        m_adpParent = new PopupwindowTypeParentListAdapter(context, m_listParent,
                R.layout.list_item_popupwind_palace);
        m_adpSub = new PopupwindowTypeSubListAdapter(context, m_listSub,
                R.layout.list_item_popupwind_palace);
        m_listViewParent.setAdapter(m_adpParent);
        m_listViewSub.setAdapter(m_adpSub);
        m_listViewParent.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adp, View v, int index, long arg3) {
                OnParentClick(index);
            }
        });
        m_listViewSub.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adp, View v, int index, long arg3) {
                OnSubClick(index);
            }
        });

        // This must come after the adapters and list views are created, because ShowParent
        // notifies the adapters and sets list-view selections.
        ShowSelection();
        setData();
    }

    /**
     * 选定了地域(弹框已关闭)。参数见类说明。
     */
    protected abstract void OnRegionSelected(String szPlace, String szProvince, String szCity,
            String szDistrict);

    private void OnParentClick(int index) {
        RegionListEntity entity = m_listParent.get(index);
        String szTitle = entity.getTitle();
        if (!m_bCityLevel) {
            if (m_szAll.equals(szTitle)) {
                Select("", m_szAll, "", "");
            } else if (m_bCentral && m_szCentral.equals(szTitle)) {
                Select(m_szCentral, "", "", "");
            } else {
                // A province tap only moves the highlight and shows its cities; nothing is
                // selected yet. SubSelect gives a highlighted city row only when this is the
                // stored province.
                ShowParent(index, SubSelect(szTitle, null));
            }
        } else {
            // In the city view, row 0 is always the back row that ShowCityLevel adds first.
            if (index == 0) {
                // "‹ 省名": 回到 省 | 市, 高亮该省
                ShowProvinceLevel(m_szShowProvince);
            } else if (entity.getList().isEmpty()) {
                Select("", m_szShowProvince, szTitle, "");
            } else {
                // Tapping a city that has districts only moves the highlight to it and shows its
                // districts.
                ShowParent(index, SubSelect(m_szShowProvince, szTitle));
            }
        }
    }

    private void OnSubClick(int index) {
        // m_nParent is -1 when no left row is highlighted; this guard stops the lookup of a parent
        // title from going out of range.
        if (m_nParent < 0 || m_nParent >= m_listParent.size()) {
            return;
        }
        String szParent = m_listParent.get(m_nParent).getTitle();
        String szSub = m_listSub.get(index);
        if (!m_bCityLevel) {
            // Row 0 of a province's cities is always "全部" (BuildProvinceList puts it first), so
            // index 0 selects the whole province.
            if (index == 0) {
                Select("", szParent, m_szAll, "");
            } else if (!DistrictList(szParent, szSub).isEmpty()) {
                ShowCityLevel(szParent, szSub);
            } else {
                Select("", szParent, szSub, "");
            }
        } else {
            // In the city view, szParent is the highlighted city and row 0 of its districts is
            // "全部".
            Select("", m_szShowProvince, szParent, index == 0 ? m_szAll : szSub);
        }
    }

    /**
     * 记下选定的地域("全部"记为 ""), 关闭弹框, 下次打开时显示它, 再交给 OnRegionSelected。
     */
    private void Select(String szPlace, String szProvince, String szCity, String szDistrict) {
        m_bChosen = true;
        m_szPlace = szPlace;
        // Example: Select("", "江苏省", "全部", "") stores province 江苏省 with city and district "",
        // while the callback still receives "全部" unchanged.
        m_szProvince = m_szAll.equals(szProvince) ? "" : szProvince;
        // A level is also cleared when the level above is empty. For example, after "中央" or the
        // top "全部" is chosen, province, city and district all stay "".
        m_szCity = m_szAll.equals(szCity) || StringUtils.isEmpty(m_szProvince) ? "" : szCity;
        m_szDistrict = m_szAll.equals(szDistrict) || StringUtils.isEmpty(m_szCity) ? "" : szDistrict;
        // The lists are rebuilt after dismissing, so the next opening starts from the chosen
        // region rather than the last view browsed.
        this.dismiss();
        ShowSelection();
        // This runs last, after the state is stored and the lists are rebuilt.
        OnRegionSelected(szPlace, szProvince, szCity, szDistrict);
    }

    /** 按选定的地域显示 省 | 市 两列 */
    private void ShowSelection() {
        // With no region chosen, the province view shows no highlight in either column.
        if (!m_bChosen) {
            BuildProvinceList();
            ShowParent(-1, -1);
        } else if (StringUtils.isEmpty(m_szProvince)) {
            BuildProvinceList();
            int nParent = 0;
            if (m_bCentral && m_szCentral.equals(m_szPlace)) {
                nParent = 1;
            }
            ShowParent(nParent, -1);
        } else {
            ShowProvinceLevel(m_szProvince);
        }
    }

    /** 省 | 市 两列, 高亮 szProvince */
    private void ShowProvinceLevel(String szProvince) {
        BuildProvinceList();
        // If the province is not in the list, the highlight falls back to row 0, "全部".
        int nParent = 0;
        for (int i = 0; i < m_listParent.size(); i++) {
            if (m_listParent.get(i).getTitle().equals(szProvince)) {
                nParent = i;
                break;
            }
        }
        ShowParent(nParent, SubSelect(szProvince, null));
    }

    /** 市 | 区县 两列: szProvince 的各市, 高亮 szCity */
    private void ShowCityLevel(String szProvince, String szCity) {
        m_bCityLevel = true;
        m_szShowProvince = szProvince;
        m_listParent.clear();
        m_listParent.add(new RegionListEntity(m_szBack + szProvince, null));
        int nParent = 0;
        for (String szItem : PoliticalMap.getCityList(m_resources, szProvince)) {
            List<String> districts = DistrictList(szProvince, szItem);
            // A city without districts gets an empty child list, which OnParentClick uses to
            // select it directly; others get "全部" followed by their districts.
            List<String> sub = new ArrayList<String>();
            if (!districts.isEmpty()) {
                sub.add(m_szAll);
                sub.addAll(districts);
            }
            m_listParent.add(new RegionListEntity(szItem, sub));
            if (szItem.equals(szCity)) {
                // size() - 1 is the row just added. nParent stays 0, the back row, when szCity is
                // not found.
                nParent = m_listParent.size() - 1;
            }
        }
        ShowParent(nParent, SubSelect(szProvince, szCity));
    }

    private void BuildProvinceList() {
        // Resetting the level here makes OnParentClick and OnSubClick treat the rows as provinces
        // and cities again.
        m_bCityLevel = false;
        m_szShowProvince = "";
        m_listParent.clear();
        m_listParent.add(new RegionListEntity(m_szAll, null));
        if (m_bCentral) {
            m_listParent.add(new RegionListEntity(m_szCentral, null));
        }
        for (String szProvince : PoliticalMap.getProvinceList(m_resources)) {
            List<String> sub = new ArrayList<String>();
            sub.add(m_szAll);
            sub.addAll(PoliticalMap.getCityList(m_resources, szProvince));
            m_listParent.add(new RegionListEntity(szProvince, sub));
        }
    }

    /**
     * 右列中要高亮的行: szCity 为 null 时右列是 szProvince 的各市, 否则是 szCity 的各区县。
     * 选定的地域在这一列里时返回它的行(该级没选时为"全部"行 0), 否则 -1。
     */
    private int SubSelect(String szProvince, String szCity) {
        if (StringUtils.isEmpty(m_szProvince) || !m_szProvince.equals(szProvince)) {
            return -1;
        }
        if (szCity == null) {
            if (StringUtils.isEmpty(m_szCity)) {
                return 0;
            }
            List<String> cities = PoliticalMap.getCityList(m_resources, szProvince);
            int n = cities.indexOf(m_szCity);
            // The + 1 skips the "全部" row at index 0: a city at index 4 of the city list is row 5.
            return n < 0 ? -1 : n + 1;
        }
        if (!szCity.equals(m_szCity)) {
            return -1;
        }
        if (StringUtils.isEmpty(m_szDistrict)) {
            return 0;
        }
        int n = DistrictList(szProvince, szCity).indexOf(m_szDistrict);
        // The district list gets the same + 1 shift for its leading "全部" row.
        return n < 0 ? -1 : n + 1;
    }

    /** 高亮左列第 nParent 行, 右列换成它的子项并高亮第 nSub 行 */
    private void ShowParent(int nParent, int nSub) {
        m_nParent = nParent;
        m_listSub.clear();
        // An out-of-range nParent, such as -1, leaves the right column empty.
        if (nParent >= 0 && nParent < m_listParent.size()) {
            m_listSub.addAll(m_listParent.get(nParent).getList());
        }
        m_adpParent.setSelectItem(nParent);
        m_adpParent.notifyDataSetChanged();
        m_adpSub.setSelectItem(nSub);
        m_adpSub.notifyDataSetChanged();
        // setSelection scrolls each list to its highlighted row; the right column scrolls back to
        // the top when nothing is highlighted in it.
        if (nParent >= 0) {
            m_listViewParent.setSelection(nParent);
        }
        if (nSub >= 0) {
            m_listViewSub.setSelection(nSub);
        } else {
            m_listViewSub.setSelection(0);
        }
    }

    private List<String> DistrictList(String szProvince, String szCity) {
        return PoliticalMap.getDistrictList(m_resources, szProvince, szCity);
    }

    private void setData() {
        this.setContentView(m_View);

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable lets the lists receive taps and the back key dismiss the popup.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        this.setBackgroundDrawable(dw);
    }
}
