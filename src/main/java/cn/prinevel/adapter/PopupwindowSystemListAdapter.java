/*
 * Shows plain strings as popup rows. The chosen index gets a red row background and white text,
 * while other rows get no background and tvc6 text. setSelectItem sets that index, and getView
 * applies it while binding each row.
 */
package cn.prinevel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

public class PopupwindowSystemListAdapter extends BaseAdapter {
	private LayoutInflater m_listContainer;
	private Activity m_Context;
	private int m_itemViewResource;
	private List<String> m_listItems;
	/**
	 * Starts at -1, which no row index equals, so every row starts unmarked.
	 */
	private int selectItem = -1;

	public PopupwindowSystemListAdapter(Activity context, List<String> data, int resource) {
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
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}
		String result = m_listItems.get(index);

		// The highlight goes on the child with id m_layout rather than the row root, so the
		// inflated resource must contain m_layout as well as m_name.
		LinearLayout m_layout = ViewHolder.get(convertView, R.id.m_layout);
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		ImageView m_image_sel = ViewHolder.get(convertView, R.id.image_sel);

		m_name.setText(result);
		m_name.setTag(result);
		if (index == selectItem) {
			m_layout.setBackgroundResource(R.color.red);
			m_name.setTextColor(m_Context.getResources().getColor(R.color.white));
		} else {
			// Background resource 0 clears the red left on a reused row; the text colour is reset
			// for the same reason.
			m_layout.setBackgroundResource(0);
			m_name.setTextColor(m_Context.getResources().getColor(R.color.tvc6));
		}
		return convertView;
	}

	public void setSelectItem(int selectItem) {
		// Only stores the index; visible rows show the change after the list rebinds them, for
		// example after notifyDataSetChanged.
		this.selectItem = selectItem;
	}
}
