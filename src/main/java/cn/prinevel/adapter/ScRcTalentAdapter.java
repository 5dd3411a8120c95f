/*
 * Binds a list of ImsRcTalent records to list rows, reusing a recycled row when one is given and
 * inflating the row layout otherwise. Each bind fills the name, position, work unit and first type
 * label, and hands the picture URL to the image loader. The adapter keeps the caller's list by
 * reference, so changes the caller makes to that list show up on the next layout pass.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.ImsRcTalent;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class ScRcTalentAdapter extends BaseAdapter
{
	private	LayoutInflater	m_listContainer;
	private int 			m_itemViewResource;
	private List<ImsRcTalent> m_listItems;
	private Context			m_Context;
	
	public ScRcTalentAdapter(Context mContext, List<ImsRcTalent> data, int resource)
	{
		m_Context 			= mContext;
		m_listContainer 	= LayoutInflater.from(mContext);
		m_itemViewResource 	= resource;
		m_listItems			= data;
	}
	
	public void SetData(List<ImsRcTalent> data)
	{
		m_listItems			= data;
	}

	@Override
	public int getCount() {
		// The row count is read straight from the held list; a null list makes this throw
		// NullPointerException.
		return m_listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its previous content until each field below is set again. The
		// layout is inflated without a parent, so it is not attached here.
		if (convertView == null) {
			convertView = m_listContainer
					.inflate(m_itemViewResource, null);
		}

		ImsRcTalent it = m_listItems.get(position);

		TextView m_textName    	    = ViewHolder.get(convertView, R.id.text_name);
		TextView m_textLevel    	= ViewHolder.get(convertView, R.id.text_level);
		TextView m_textCompany     	= ViewHolder.get(convertView, R.id.text_company);
		TextView m_textType1	  	= ViewHolder.get(convertView, R.id.text_type1);
		TextView m_textType2	  	= ViewHolder.get(convertView, R.id.text_type2);
		TextView m_textType3	  	= ViewHolder.get(convertView, R.id.text_type3);
		TextView m_textType4	  	= ViewHolder.get(convertView, R.id.text_type4);
		LinearLayout m_Layout1		= ViewHolder.get(convertView, R.id.layout_type1);
		LinearLayout m_Layout2		= ViewHolder.get(convertView, R.id.layout_type2);
		
		ImageView m_imgDetail		= ViewHolder.get(convertView, R.id.image_rctalent);
		
		m_textName.setText(it.base_Name);
			
		// A null position or work unit is shown as empty text.
		m_textLevel.setText(it.position==null?"":it.position);
		
		m_textCompany.setText(it.workUnit==null?"":it.workUnit);
		
		// Both are reset on every bind: the second type layout is removed from the layout, while
		// the second type label stays hidden but still takes up its space.
		m_Layout2.setVisibility(View.GONE);
		m_textType2.setVisibility(View.INVISIBLE);

		m_textType1.setText(it.type);
		
		// Loading the picture into the image view is left to ImageLoaderUtil.
		ImageLoaderUtil.defaultImage(m_imgDetail, it.pictureUrl);

		return convertView;
	}

}
