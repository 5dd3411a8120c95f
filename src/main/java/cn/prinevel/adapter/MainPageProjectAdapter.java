/*
 * Shows EntrepreneurFinanceListEntity items as rows with an image, an HTML-rendered title, an
 * industry text and a location text. SetList swaps the backing list and calls
 * notifyDataSetChanged, so one call both replaces and redraws the list. Rows are inflated only
 * when no recycled view is offered.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.EntrepreneurFinanceListEntity;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class MainPageProjectAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;           //视图容
    private List<EntrepreneurFinanceListEntity> m_listItems;    //数据集合
    private Context m_Context;
    private int m_itemViewResource;

    public MainPageProjectAdapter(Context mContext, List<EntrepreneurFinanceListEntity> data, int resource) {
        this.m_Context = mContext;
        this.m_listContainer = LayoutInflater.from(mContext);    //创建视图容器并设置上下
        this.m_itemViewResource = resource;
        m_listItems = data;
    }

    /**
     * Replaces the list and immediately notifies observers so the ListView redraws with the new
     * items.
     */
    public void SetList(List<EntrepreneurFinanceListEntity> data) {
        this.m_listItems = data;
        notifyDataSetChanged();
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
        //自定义视图
        if (convertView == null) {
           convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        ImageView m_image = ViewHolder.get(convertView, R.id.image);
        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        TextView m_textType = ViewHolder.get(convertView, R.id.text_type);
        TextView m_textPrice = ViewHolder.get(convertView, R.id.text_price);
        EntrepreneurFinanceListEntity result = m_listItems.get(position);
        // The title goes through Html.fromHtml so any markup renders as styled text; a null title
        // is not guarded here.
        m_textName.setText(Html.fromHtml(result.title));
        // Setting "" for a null industry clears text left in a recycled row by the previous item.
        if (result.industry != null) {
            m_textType.setText(result.industry);
        }else{
            m_textType.setText("");
        }
        // Province and city are joined with a space into the price view; a null field shows up as
        // the text "null" through string concatenation.
        m_textPrice.setText(result.province + " " + result.city);
        ImageLoaderUtil.defaultImage(m_image,result.image);
        return convertView;
    }
}
