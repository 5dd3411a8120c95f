/*
 * Meeting-category filter popup built from a fixed list of ten labels. The constructor copies them
 * into m_list, shows them through PopupwindowTypeListAdapter and highlights the entry equal to
 * type. setData installs the view with full width, wrapped height, focus and a solid background.
 * Tapping a row closes the popup and calls SelectType with the label as its first argument.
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
import cn.prinevel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选
 * 
 */
public class PopupWindowMeetingType extends PopupWindow {

	private Activity m_Context;
	private View m_View;
	private ListView m_listView;
	private List<String> m_list = new ArrayList<String>();
	/**
	 * Index 0 is the "all" entry, which the empty-type default below selects.
	 */
	private String[] m_arr = { "全部", "互联网", "知识产权",  "两化融合",   "管理体系", "人才培养",  "财税咨询", "科技服务"  ,  "内部会议",   "其他"  };

	/**
	 * Same six-argument shape as the other meeting filters, but only szType is filled by this
	 * class. It does nothing unless overridden.
	 */
	public void SelectType(String szType, String szTimer, String szPrice,
			String szProvince, String szCity, String szDistrict) {
	}

	public PopupWindowMeetingType(Activity context, View parent,
			float version, OnItemClickListener l, String type) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_View = inflater.inflate(R.layout.popupwindow_palace, null);
		m_Context = context;
		for (int i = 0; i < m_arr.length; i++) {
			m_list.add(m_arr[i]);
		}
		m_listView = (ListView) m_View.findViewById(R.id.list_view);
		PopupwindowTypeListAdapter adp = new PopupwindowTypeListAdapter(
				context, m_list, R.layout.list_item_popupwind_palace);
		m_listView.setAdapter(adp);
		m_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adp, View v, int index,
					long arg3) {
				PopupWindowMeetingType.this.dismiss();
				// The category label goes in the first slot, and the five other fields are empty
				// strings.
				SelectType( m_list.get(index),"", "", "", "", "");

			}
		});

		if (StringUtils.isEmpty(type)) {
			// Defaulting to the first entry means an empty type still shows a highlighted row.
			type = "全部";
		}
		for (int i = 0; i < m_list.size(); i++) {
			if (m_list.get(i).equals(type)) {
				adp.setSelectItem(i);
				break;
			}

		}

		adp.notifyDataSetChanged();
		setData();
	}

	private void setData() {
		this.setContentView(m_View);

		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xfff5f5f5);
		this.setBackgroundDrawable(dw);

	}
}
