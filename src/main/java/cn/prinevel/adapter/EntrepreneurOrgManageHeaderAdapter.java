/*
 * Shows a list of type names where the selected entry's text is red and every other entry uses the
 * tvc3 colour. changeState keeps one selection at a time: it clears the entity it remembered from
 * the previous call, toggles the tapped one and redraws. The selection lives in each entity's
 * m_szIsSelect flag, so the caller's list is state shared with this adapter.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.EntrepreneurTypeListEntity;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

public class EntrepreneurOrgManageHeaderAdapter extends BaseAdapter {

	/**
	 * Entity passed to the most recent changeState call, or null before the first call; its flag
	 * is cleared on the next call.
	 */
	private EntrepreneurTypeListEntity lastItemInfo = null;

	private Context m_Context;
	private LayoutInflater m_listContainer;
	private int m_itemViewResource;
	private List<EntrepreneurTypeListEntity> m_listItems;

	public EntrepreneurOrgManageHeaderAdapter(Context mContext,
			List<EntrepreneurTypeListEntity> data, int resource) {
		m_Context = mContext;
		m_listContainer = LayoutInflater.from(mContext);
		m_itemViewResource = resource;
		m_listItems = data;
	}

	@Override
	public int getCount() {
		return this.m_listItems.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}

		EntrepreneurTypeListEntity result = m_listItems.get(position);

		TextView text_tip = ViewHolder.get(convertView, R.id.text_tip);

		ImageView image_line = ViewHolder.get(convertView, R.id.image_line);

		text_tip.setText(result.base_Name);

		// Every fourth entry hides its divider: positions 3, 7, 11 give (position + 1) % 4 == 0.
		// Because rows are recycled, the visible branch is needed to restore the divider.
		if ((position + 1) % 4 == 0) {
			image_line.setVisibility(View.GONE);
		} else {
			image_line.setVisibility(View.VISIBLE);
		}

		if (result.m_szIsSelect) {
			text_tip.setTextColor(m_Context.getResources()
					.getColor(R.color.red));
		} else {
			text_tip.setTextColor(m_Context.getResources().getColor(
					R.color.tvc3));
		}

		return convertView;

	}

	/**
	 * Clearing runs before the toggle, so tapping the selected entry again keeps it selected: A is
	 * true and remembered, the clear sets it false, and the toggle sets it back to true.
	 */
	public void changeState(EntrepreneurTypeListEntity itemInfo) {
		if (lastItemInfo != null) {
			lastItemInfo.m_szIsSelect = false;
		}

		itemInfo.m_szIsSelect = !itemInfo.m_szIsSelect ? true : false;

		lastItemInfo = itemInfo;
		notifyDataSetChanged();
	}

}
