/*
 * Shows a full-width dropdown list of guarantee-method labels and reports which one is tapped. The
 * constructor copies m_arr into m_list and binds it to the ListView through
 * PopupwindowTypeListAdapter. It then marks the row whose label equals type, and setData installs
 * the view and window settings. A tap dismisses the window and hands the label to SelectType.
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

public class PopupWindowJrProductGuaranteeType extends PopupWindow {

	private Activity m_Context;
	private View m_View;
	private ListView m_listView;
	private List<String> m_list = new ArrayList<String>();
	private String[] m_arr = { "不限", "抵押", "质押", "信保基金", "一般保证", "信用" };

	/**
	 * Empty hook that the click listener calls with the tapped label. A caller gets the choice
	 * only by overriding it, for example in an anonymous subclass.
	 */
	public void SelectType(String szType) {
	}

	public PopupWindowJrProductGuaranteeType(Activity context, View parent,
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
				PopupWindowJrProductGuaranteeType.this.dismiss();
				SelectType(m_list.get(index));

			}
		});

		// This fallback label is not one of the m_arr entries, so an empty type leaves every row
		// unmarked.
		if (StringUtils.isEmpty(type)) {
			type = "担保方式";
		}
		// Positions in m_list match adapter positions because the adapter was built on this same
		// list. Only the first equal label is marked.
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
