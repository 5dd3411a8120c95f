/*
 * Displays loan categories in a popup list and reports the selected one. m_arr feeds m_list, which
 * the adapter shows in the inflated ListView. The entry equal to type is highlighted, then setData
 * sets up the window. A row tap closes the window and calls SelectType with that row's label,
 * taken from m_list by the clicked position.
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

public class PopupWindowJrProductLoanType extends PopupWindow {

	private Activity m_Context;
	private View m_View;
	private ListView m_listView;
	private List<String> m_list = new ArrayList<String>();
	/**
	 * Position 0 here is the "all" choice and the other two are specific categories.
	 */
	private String[] m_arr = { "全部", "政府担保贴息类", "银行自主产品" };

	/**
	 * Empty callback that runs after each tap with the chosen label. Override it to handle the
	 * selection.
	 */
	public void SelectType(String szType) {
	}

	public PopupWindowJrProductLoanType(Activity context, View parent,
			float version, OnItemClickListener l, String type) 
	{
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
				PopupWindowJrProductLoanType.this.dismiss();
				SelectType(m_list.get(index));

			}
		});

		if (StringUtils.isEmpty(type)) {
			// No m_arr entry equals this label, so an empty type highlights nothing.
			type = "贷款类型";
		}
		// Exact, case-sensitive equality decides the marked row.
		for (int i = 0; i < m_list.size(); i++) {
			if (m_list.get(i).equals(type)) {
				adp.setSelectItem(i);
				break;
			}

		}

		adp.notifyDataSetChanged();
		setData();
	}

	/**
	 * Setting a background drawable and focus together lets the popup take key input such as Back.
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
