/*
 * Base for single-column text filters. The constructor inflates the list layout, binds an adapter
 * over m_list, wires row taps, and calls setData to make it a full-width popup. Subclasses call
 * SetItems or SetSelect after super(context) to fill rows and move the highlight. They receive
 * taps through OnSelect, which runs after the popup has been dismissed.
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
import cn.prinevel.adapter.PopupwindowTypeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列文字选项的筛选弹框(与 PopupWindowMeeting 等同样的布局和列表):
 * 点一行后先关闭弹框, 再把该行交给子类的 OnSelect, 由子类调用各自的 SelectType 回调。
 */
abstract class PopupWindowStringList extends PopupWindow {

    protected Activity m_Context;
    protected View m_View;
    protected ListView m_listView;
    /**
     * Shared with the adapter; SetItems refills it in place, so the same list instance stays
     * bound.
     */
    protected List<String> m_list = new ArrayList<String>();
    protected PopupwindowTypeListAdapter m_adapter;

    PopupWindowStringList(Activity context) {
        super(context);
        m_Context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_View = inflater.inflate(R.layout.popupwindow_palace, null);
        m_listView = (ListView) m_View.findViewById(R.id.list_view);
        m_adapter = new PopupwindowTypeListAdapter(context, m_list,
                R.layout.list_item_popupwind_palace);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adp, View v, int index, long arg3) {
                PopupWindowStringList.this.dismiss();
                // The row text is read from m_list at the tapped position, so it reflects the
                // latest SetItems.
                OnSelect(index, m_list.get(index));
            }
        });
        setData();
    }

    /**
     * 换上新的选项, 高亮与 szSelected 完全相同的第一行; 没有相同的行时不高亮。
     */
    protected void SetItems(List<String> items, String szSelected) {
        m_list.clear();
        m_list.addAll(items);
        SetSelect(m_list.indexOf(szSelected));
    }

    /** 高亮第 nIndex 行, -1 为不高亮 */
    protected void SetSelect(int nIndex) {
        // Index -1 is passed through to the adapter to clear the highlight; notifyDataSetChanged
        // redraws the rows so the change shows.
        m_adapter.setSelectItem(nIndex);
        m_adapter.notifyDataSetChanged();
    }

    /** 点中第 nIndex 行(弹框已关闭) */
    protected abstract void OnSelect(int nIndex, String szName);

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
