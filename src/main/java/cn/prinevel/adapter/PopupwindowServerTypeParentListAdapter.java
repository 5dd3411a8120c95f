/*
 * Binds a list of ServerTypeListEntity items into rows that show each item's base_Name, and
 * highlights one chosen row. getView fills rows from the caller's list, and setSelectItem records
 * which index gets the highlight on the next bind.
 */
package cn.prinevel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.ServerTypeListEntity;

import java.util.List;

public class PopupwindowServerTypeParentListAdapter extends BaseAdapter {
	private LayoutInflater m_listContainer;
	private Activity m_Context;
	private int m_itemViewResource;
	private List<ServerTypeListEntity> m_listItems;
	/**
	 * Index of the highlighted row; -1 equals no row position, so nothing is highlighted until
	 * setSelectItem is called.
	 */
	private int selectItem = -1;

	public PopupwindowServerTypeParentListAdapter(Activity context, List<ServerTypeListEntity> data, int resource) {
		m_Context = context;
		this.m_listContainer = LayoutInflater.from(context);
		m_itemViewResource = resource;
		// The caller's list is stored as is, not copied, so changes the caller makes to it appear
		// the next time rows are bound.
		m_listItems = data;

	}

	@Override
	public int getCount() {
		return m_listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);

			listItemView = new ListItemView();

			// The holder keeps the looked-up TextView so that a reused row skips findViewById; the
			// else branch reads the holder back from the tag.
			listItemView.m_name = (TextView) convertView.findViewById(R.id.m_name);

			// 设置控件集到convertView
			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		ServerTypeListEntity result = m_listItems.get(index);
		listItemView.m_name.setText(result.base_Name);
		// The entity is attached to the TextView's tag so that code holding the row view can get
		// the item back.
		listItemView.m_name.setTag(result);
		// Both branches set a background because reused views keep their last one. For example,
		// with selectItem 2, row 2 gets background_color, and a view reused from row 2 for row 5
		// is reset to the selector.
		if (index == selectItem) {
			convertView.setBackgroundColor(m_Context.getResources().getColor(R.color.background_color));
		} else {
			convertView.setBackgroundResource(R.drawable.selector_shape_round_sharp_no_border);
		}
		return convertView;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	static class ListItemView { // 自定义控件集合
		private TextView m_name;

	}
}
