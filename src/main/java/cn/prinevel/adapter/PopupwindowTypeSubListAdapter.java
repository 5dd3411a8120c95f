/*
 * Shows plain strings as sub-list rows and paints the row at the chosen index with
 * background_color. Child views are looked up through ViewHolder.get on each bind, and
 * setSelectItem picks the painted index.
 */
package cn.prinevel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

public class PopupwindowTypeSubListAdapter extends BaseAdapter {
	private LayoutInflater m_listContainer;
	private Activity m_Context;
	private int m_itemViewResource;
	private List<String> m_listItems;
	/**
	 * -1 equals no row index, so nothing is painted until setSelectItem runs.
	 */
	private int selectItem = -1;

	public PopupwindowTypeSubListAdapter(Activity context, List<String> data, int resource) {
		m_Context = context;
		this.m_listContainer = LayoutInflater.from(context);
		m_itemViewResource = resource;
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
		// A reused view keeps its last background, so both branches below set one.
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		String result = m_listItems.get(index);

		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		ImageView m_image_sel = ViewHolder.get(convertView, R.id.image_sel);

		m_name.setText(result);
		// The string is also placed on the TextView's tag so that code holding the row view can
		// read the item.
		m_name.setTag(result);
		if (index == selectItem) {
			convertView.setBackgroundColor(m_Context.getResources().getColor(R.color.background_color));
		} else {
			// Restoring the selector undoes background_color left on a reused view that was once
			// selected.
			convertView.setBackgroundResource(R.drawable.selector_shape_list_sub);

		}
		return convertView;
	}

	public void setSelectItem(int selectItem) {
		// Rows already drawn update only when the list binds them again, such as after
		// notifyDataSetChanged.
		this.selectItem = selectItem;
	}
}
