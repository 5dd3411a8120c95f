/*
 * Filter popup whose list comes from the caller-supplied array instead of the field default. After
 * super, m_arr is replaced by arr and copied into m_list, which backs the adapter. The row equal
 * to type is highlighted, and setData configures the window. A tap dismisses it and passes the
 * label to SelectType.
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
public class PopupWindowMeeting extends PopupWindow {

	private Activity m_Context;
	private View m_View;
	private ListView m_listView;
	private List<String> m_list = new ArrayList<String>();
	/**
	 * Overwritten by the constructor's arr before use, so this default never reaches the list.
	 */
	private String[] m_arr = { "全部", "附近" };

	public void SelectType(String szType) {
	}

	/**
	 * arr must not be null, because its length is read at once. An empty arr yields an empty list
	 * with nothing marked.
	 */
	public PopupWindowMeeting(Activity context, View parent, float version,OnItemClickListener l,String type,String[] arr) 
	{  
		super(context);     
		
		m_arr=arr;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
				PopupWindowMeeting.this.dismiss();
				SelectType(m_list.get(index));

			}
		});

		if (StringUtils.isEmpty(type)) {
			// Marks a row only if the supplied arr contains this exact label.
			type = "全部";
		}
		// With arr {"全部", "附近"} and type "附近", index 1 is marked.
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
