/*
 * Department filter built once in the constructor. It adds "全部" first, then central ministries
 * and/or local systems chosen from the place text, then a list adapter with the current department
 * highlighted. A tap dismisses the popup and calls SelectType, which callers override, with the
 * tapped text. The rows are fixed at construction, so a changed place needs a new popup.
 */
package cn.prinevel.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.prinevel.R;
import cn.prinevel.adapter.PopupwindowSystemListAdapter;
import cn.prinevel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统(发文部门)筛选。选项随地域而定: 地域为"中央"时是中央部委, 选了省、市或区县时是地方的
 * 各系统, 还没选地域(空或"地域")时两者都列出。选中的部门放在 SelectType 的 szDepartment 里,
 * "全部"由界面当作不筛选。
 */
public class PopupWindowSystem extends PopupWindow {

    private Activity m_Context;
    private View m_View;
    private ListView m_listView;
    private List<String> m_list = new ArrayList<String>();
    /** 中央部委 */
    private String[] m_arrCentral = { "国务院", "发改委", "科技部", "工信部", "财政部", "农业部", "商务部" };
    /** 地方的各系统 */
    private String[] m_arrLocal = { "科技系统", "发改系统", "经信系统", "财政系统", "商务系统", "农业系统", "人社系统" };

    /**
     * 空的回调, 界面在匿名子类中覆盖。szType 为"系统", szDepartment 为点中的部门或"全部",
     * 其余为 ""。
     */
    public void SelectType(String szType, String szDepartment, String szPlace,
            String szProvince, String szCity, String szDistrict) {
    }

    /**
     * department 为当前的部门, 空时高亮"全部"; place 为界面上地域显示的文字。parent、version
     * 和 l 不使用。
     */
    public PopupWindowSystem(Activity context, View parent, float version,
            OnItemClickListener l, String department, String place) {
        super(context);
        m_Context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);

        m_list.add("全部");
        // Worked cases: "" or "地域" lists both groups (15 rows). "中央" lists 全部 plus the seven
        // ministries. Any other place, such as a province name, lists 全部 plus the seven local
        // systems.
        boolean bNoPlace = StringUtils.isEmpty(place) || "地域".equals(place);
        if (bNoPlace || "中央".equals(place)) {
            for (int i = 0; i < m_arrCentral.length; i++) {
                m_list.add(m_arrCentral[i]);
            }
        }
        if (bNoPlace || !"中央".equals(place)) {
            for (int i = 0; i < m_arrLocal.length; i++) {
                m_list.add(m_arrLocal[i]);
            }
        }

        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        PopupwindowSystemListAdapter adp = new PopupwindowSystemListAdapter(
                context, m_list, R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(adp);
        m_listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adp, View v, int index, long arg3) {
                PopupWindowSystem.this.dismiss();
                // The row text goes in as the department; the type is fixed as "系统", and the place
                // arguments are always "" here.
                SelectType("系统", m_list.get(index), "", "", "", "");
            }
        });

        if (StringUtils.isEmpty(department)) {
            department = "全部";
        }
        // A department not in this list, such as a ministry kept after switching to a local place,
        // gives -1, and no row is highlighted.
        adp.setSelectItem(m_list.indexOf(department));
        adp.notifyDataSetChanged();
        setData();
    }

    /**
     * Full width, height fitted to the rows; focus plus a background let the back key and outside
     * touches close it.
     */
    private void setData() {
        this.setContentView(m_View);

        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
        this.setBackgroundDrawable(dw);
    }
}
