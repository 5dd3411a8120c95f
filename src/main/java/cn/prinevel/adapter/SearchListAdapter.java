/*
 * Binds a list of SearchModel entries to rows, each showing a type label, a content text and an
 * icon. Recycled rows are reused, and the row layout is inflated only when none is supplied. The
 * list is kept by reference and is never replaced after construction.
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
import cn.prinevel.model.SearchModel;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

public class SearchListAdapter extends BaseAdapter
{
	private	LayoutInflater m_listContainer;
	private int m_itemViewResource;
	private List<SearchModel> m_listItems;
	private Context m_Context;
	
	public SearchListAdapter(Context mContext, List<SearchModel> data, int resource)
	{
		m_Context= mContext;
		m_listContainer = LayoutInflater.from(mContext);
		m_itemViewResource = resource;
		m_listItems = data;
	}

	@Override
	public int getCount() {
		// The count comes from the list given to the constructor; a null list would throw here.
		return m_listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each field below is set on every bind, so a reused row shows only the current entry's
		// values.
		if (convertView == null) {
			convertView = m_listContainer.inflate(m_itemViewResource, null);
		}

		SearchModel searchModel = m_listItems.get(position);

		TextView m_textType    	    = ViewHolder.get(convertView, R.id.text_search_type);
		TextView m_textContent    	= ViewHolder.get(convertView, R.id.text_search_content);
		ImageView m_imgIcon			= ViewHolder.get(convertView, R.id.image_icon);
		
		m_textContent.setText(searchModel.m_szContent);
		m_textType.setText(searchModel.m_szType);
		// m_nImage is treated as a drawable resource id, so it must refer to an existing resource
		// or loading the icon fails.
		m_imgIcon.setImageResource(searchModel.m_nImage);

		return convertView;
	}

}
