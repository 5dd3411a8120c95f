/*
 * Presents loan-amount ranges as a full-width popup list and passes the tapped range on. The
 * labels in m_arr are copied into m_list, which backs the adapter. The row equal to the incoming
 * type is marked, and setData makes the window focusable, sets its size and sets its background.
 * Each click closes the popup before calling SelectType with the label.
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

public class PopupWindowJrProductLoanAmount extends PopupWindow {

	private Activity m_Context;
	private View m_View;
	private ListView m_listView;
	private List<String> m_list = new ArrayList<String>();
	private String[] m_arr = { "不限", "100万及以下", "200万及以下", "300万及以下",
			"500万及以下", "1000万及以下", "1000万以上" };

	/**
	 * Does nothing here. The item listener calls it with the chosen label, so overriding it is how
	 * a caller receives the choice.
	 */
	public void SelectType(String szType) {
	}

	public PopupWindowJrProductLoanAmount(Activity context, View parent,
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
				PopupWindowJrProductLoanAmount.this.dismiss();
				SelectType(m_list.get(index));

			}
		});

		if (StringUtils.isEmpty(type)) {
			// This default label is absent from m_arr, so when type is null or empty no range is
			// highlighted.
			type = "贷款额度";
		}
		// Matching uses exact string equality. A label with extra spaces, such as " 不限", marks
		// nothing.
		for (int i = 0; i < m_list.size(); i++) {
			if (m_list.get(i).equals(type)) {
				adp.setSelectItem(i);
				break;
			}

		}

		// Redraws the list so the mark set by setSelectItem is shown before the window appears.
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
