/*
 * Binds a list of ImsScShow records to list rows, filling a title, a brief text and a picture on
 * each row. Recycled rows are reused, and the row layout is inflated only when none is supplied.
 * The list is held by reference, and SetData swaps it in place.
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
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class ScShowAdapter extends BaseAdapter
{
	private	LayoutInflater	m_listContainer;
	private int 			m_itemViewResource;
	private List<ImsScShow> m_listItems;
	private Context			m_Context;
	
	/**
	 * resource is the layout inflated for each row; data is used as given, not copied.
	 */
	public ScShowAdapter(Context mContext, List<ImsScShow> data, int resource)
	{
		m_Context 			= mContext;
		m_listContainer 	= LayoutInflater.from(mContext);
		m_itemViewResource 	= resource;
		m_listItems			= data;
	}
	
	/**
	 * This only swaps the reference; the list view redraws with the new data only when the caller
	 * triggers a refresh.
	 */
	public void SetData(List<ImsScShow> data)
	{
		m_listItems			= data;
	}

	@Override
	public int getCount() {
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
		// Inflates without attaching to the parent, and only when no recycled row is given.
		if (convertView == null) {
			convertView = m_listContainer
					.inflate(m_itemViewResource, null);
		}

		ImsScShow it = m_listItems.get(position);

		TextView m_textName    	    = ViewHolder.get(convertView, R.id.text_name);
		TextView m_textBrief    	= ViewHolder.get(convertView, R.id.text_brief);
		ImageView m_imgDetail		= ViewHolder.get(convertView, R.id.image_detail);
		
		m_textName.setText(it.title);
			
		m_textBrief.setText(it.brief);
		
		ImageLoaderUtil.defaultImage(m_imgDetail, it.pictureUrl);

		return convertView;
	}

}
