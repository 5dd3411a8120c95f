/*
 * Time-range filter popup whose current choice is given as a row index in string form, not as a
 * label. m_arr fills m_list for the adapter, and type selects a row by position. A tap closes the
 * window and sends both the row index as text and the row's label to SelectType. setData
 * configures the window afterwards.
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
public class PopupWindowMeetingTime extends PopupWindow {

	private Activity m_Context;
	private View m_View;
	private ListView m_listView;
	private List<String> m_list = new ArrayList<String>();
	private String[] m_arr = { "全部", "一个星期内", "两个星期内","一个月内","更长" };

	/**
	 * Seven-argument callback: szTime carries the index string and strTime carries the label.
	 * Empty unless overridden.
	 */
	public void SelectType(String szType, String szTime, String szPrice,
			String szProvince, String szCity, String szDistrict,String strTime) {
	}

	public PopupWindowMeetingTime(Activity context, View parent,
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

		if (StringUtils.isEmpty(type)) {
			// An empty type defaults to "0", so the first row is marked.
			type="0";
		}
		for (int i = 0; i < m_list.size(); i++) {
			// Compares the index as text after trimming both sides. Type " 2 " marks row 2, while
			// a non-numeric type or one above 4 marks nothing.
			if ((""+i).trim().equals(type.trim())) {
				
				adp.setSelectItem(i);
				break;
			}

		}
		m_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adp, View v, int index,
					long arg3) {
				PopupWindowMeetingTime.this.dismiss();
				// Tapping row 3 calls SelectType with "3" in the second slot and that row's label
				// last. The remaining slots get empty strings.
				SelectType("", ""+index, "", "", "", "",m_list.get(index));

			}
		});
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
