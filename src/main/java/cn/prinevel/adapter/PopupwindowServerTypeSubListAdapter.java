/*
 * Shows ServerTypeListEntity names as sub-list rows and colours the row at the chosen index with
 * item_press_background. Child views are fetched by id through ViewHolder.get on each bind, and
 * setSelectItem changes which index is coloured.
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
import cn.prinevel.model.ServerTypeListEntity;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

public class PopupwindowServerTypeSubListAdapter extends BaseAdapter {
	private LayoutInflater m_listContainer;
	private Activity m_Context;
	private int m_itemViewResource;
	private List<ServerTypeListEntity> m_listItems;
	/**
	 * -1 equals no row position, so no row is coloured until setSelectItem runs.
	 */
	private int selectItem = -1;

	public PopupwindowServerTypeSubListAdapter(Activity context, List<ServerTypeListEntity> data, int resource) {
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
		// A view from the list is reused when one is offered, so every bind below must reset all
		// the state it sets.
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		ServerTypeListEntity result = m_listItems.get(index);

		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		ImageView m_image_sel = ViewHolder.get(convertView, R.id.image_sel);

		m_name.setText(result.base_Name);
		m_name.setTag(result);
		// The else branch restores the selector; without it, a reused view that was once selected
		// would stay coloured at its new position.
		if (index == selectItem) {
			convertView.setBackgroundColor(m_Context.getResources().getColor(R.color.item_press_background));
		} else {
			convertView.setBackgroundResource(R.drawable.selector_shape_list_sub);
		}
		return convertView;
	}

	public void setSelectItem(int selectItem) {
		// Only stores the index; rows already on screen change only when getView runs again, such
		// as after notifyDataSetChanged.
		this.selectItem = selectItem;
	}
}
