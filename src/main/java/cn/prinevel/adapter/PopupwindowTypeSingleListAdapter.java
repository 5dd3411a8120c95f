/*
 * Lists ServerTypeListEntity names as single-choice rows. The chosen index shows orange text and a
 * visible image_sel mark, while other rows show tvc6 text with the mark hidden. setSelectItem
 * stores the chosen index, and getView applies it each time a row is bound.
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

public class PopupwindowTypeSingleListAdapter extends BaseAdapter {
	private LayoutInflater m_listContainer;
	private Activity m_Context;
	private int m_itemViewResource;
	private List<ServerTypeListEntity> m_listItems;
	/**
	 * -1 equals no row index, so every row starts unmarked.
	 */
	private int selectItem = -1;

	public PopupwindowTypeSingleListAdapter(Activity context, List<ServerTypeListEntity> data, int resource) {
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

		// Views are reused when offered, so colour and mark visibility are set again on every bind
		// below.
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);

		}
		ServerTypeListEntity result = m_listItems.get(index);

		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		ImageView m_image_sel = ViewHolder.get(convertView, R.id.image_sel);

		m_name.setText(result.base_Name);
		// The entity on the TextView's tag lets code holding the row view recover the item.
		m_name.setTag(result);
		if (index == selectItem) {
			m_name.setTextColor(m_Context.getResources().getColor(R.color.orange));
			m_image_sel.setVisibility(View.VISIBLE);
		} else {
			m_name.setTextColor(m_Context.getResources().getColor(R.color.tvc6));
			// INVISIBLE hides the mark but, unlike GONE, keeps its space in the layout.
			m_image_sel.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public void setSelectItem(int selectItem) {
		// Only stores the index; visible rows change only after the list calls getView again, for
		// example after notifyDataSetChanged.
		this.selectItem = selectItem;
	}
}
