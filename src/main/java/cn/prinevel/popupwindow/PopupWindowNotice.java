/*
 * Notice filter popup listing three fixed categories. m_arr is copied into m_list, which backs the
 * adapter in the inflated ListView. The entry equal to type is highlighted, and setData makes the
 * window full width, focusable and backed by a solid color. A tap dismisses the window, then
 * passes the chosen label to SelectType.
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

public class PopupWindowNotice extends PopupWindow {

	private Activity m_Context;
	private View m_View;
	private ListView m_listView;
	private List<String> m_list = new ArrayList<String>();
	/**
	 * The trailing comma is legal in a Java array initializer and adds no element, so the list has
	 * three rows.
	 */
	private String[] m_arr = { "全部", "通知公告", "新闻资讯" ,};

	/**
	 * Receives the tapped label after dismissal. It is empty here, so override it to react.
	 */
	public void SelectType(String szType) {
	}

	public PopupWindowNotice(Activity context, View parent, float version, OnItemClickListener l,String type) {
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
			public void onItemClick(AdapterView<?> adp, View v, int index, long arg3) {
				PopupWindowNotice.this.dismiss();
				SelectType( m_list.get(index));	
				
			}
		});
		
		if (StringUtils.isEmpty(type)) {
			// An empty type falls back to the first entry, which is therefore highlighted.
			type="全部";
		}
		for (int i = 0; i < m_list.size(); i++) {
			if ((m_list.get(i)).equals(type)) {
				
				adp.setSelectItem(i);
				break;
			}

		}
		adp.notifyDataSetChanged();
		setData();
	}

	/**
	 * Must run after the list is built, since it installs m_View as the window content.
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
