/*
 * Lets the user pick a loan-term range from a popup list and forwards the pick. The constructor
 * inflates popupwindow_palace and fills m_list from m_arr for PopupwindowTypeListAdapter. It then
 * highlights the entry equal to type before setData applies the content view, full width, wrapped
 * height, focus and background. Taps flow through the item listener: the window is dismissed, then
 * SelectType receives the label.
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

public class PopupWindowJrProductLoanDeadline extends PopupWindow {

	private Activity m_Context;
	private View m_View;
	private ListView m_listView;
	private List<String> m_list = new ArrayList<String>();
	private String[] m_arr = { "不限", "3个月及以下", "6个月及以下", "12个月及以下",
			"36个月及以下", "36个月以上" };

	/**
	 * Receiver for the tapped label. It is empty in this class, so a subclass must override it to
	 * act on the choice.
	 */
	public void SelectType(String szType) {
	}

	public PopupWindowJrProductLoanDeadline(Activity context, View parent,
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
				// Dismissing before the callback means SelectType runs with the popup already
				// closed.
				PopupWindowJrProductLoanDeadline.this.dismiss();
				SelectType(m_list.get(index));

			}
		});

		if (StringUtils.isEmpty(type)) {
			// Used only for matching, and it equals no m_arr entry, so nothing is marked.
			type = "贷款期限";
		}
		// Stops at the first match, so with duplicate labels only the earlier row is highlighted.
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
