/*
 * Shows a list of ImsJrProduct records, one row each, inflated from a layout the caller supplies.
 * Each row gets a name, three range texts and a picture. Rate, amount and deadline each appear as
 * "from-to" with their own unit suffix only when both bounds are non-empty, and as a dash
 * placeholder otherwise. SetData swaps the list without notifying observers, so the caller has to
 * trigger the redraw.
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
import cn.prinevel.model.ImsJrProduct;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.List;

public class JrProductAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;           //视图容
    private List<ImsJrProduct> m_listItems;    //数据集合
    private Context m_Context;
    /**
     * Layout resource inflated for every row; it must contain every view id looked up in getView.
     */
    private int m_itemViewResource;

    public JrProductAdapter(Context mContext, List<ImsJrProduct> data, int resource) {
        this.m_Context = mContext;
        this.m_listContainer = LayoutInflater.from(mContext);    //创建视图容器并设置上下
        this.m_itemViewResource = resource;
        m_listItems = data;
    }

    /**
     * Only replaces the backing list; call notifyDataSetChanged afterwards or the ListView keeps
     * showing the old rows.
     */
    public void SetData(List<ImsJrProduct> data) {
        this.m_listItems = data;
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
           // A row is inflated only when no recycled view is offered; a recycled row keeps its
           // previous texts until each field below overwrites them, which is why every branch sets
           // some value.
           convertView = m_listContainer.inflate(m_itemViewResource, null);
        }

        ImsJrProduct result = m_listItems.get(position);
        TextView textBasename = ViewHolder.get(convertView, R.id.text_base_name);
        TextView textRate = ViewHolder.get(convertView, R.id.text_rate);
        TextView textLoadAmount = ViewHolder.get(convertView, R.id.text_load_amount);
        TextView textLoadDeadline = ViewHolder.get(convertView, R.id.text_load_deadline);
        ImageView m_image_jrproduct = ViewHolder.get(convertView, R.id.image_jrproduct);

        textBasename.setText(result.base_Name);

        // Both bounds are required: a from of "5" with an empty to shows " - " rather than half a
        // range.
        if (!StringUtils.isEmpty(result.interestRateFrom) && !StringUtils.isEmpty(result.interestRateTo)) {
            textRate.setText(CMTool.subZeroAndDot(result.interestRateFrom) + "%-" + CMTool.subZeroAndDot(result.interestRateTo) + "%");
        } else {
            textRate.setText(" - ");
        }

        if (!StringUtils.isEmpty(result.loanAmountFrom) && !StringUtils.isEmpty(result.loanAmountTo)) {
            textLoadAmount.setText(CMTool.subZeroAndDot(result.loanAmountFrom) + "万-" + CMTool.subZeroAndDot(result.loanAmountTo) + "万");
        } else {
            textLoadAmount.setText("-");
        }

        if (!StringUtils.isEmpty(result.loanDeadlineFrom) && !StringUtils.isEmpty(result.loanDeadlineTo)) {
            textLoadDeadline.setText(CMTool.subZeroAndDot(result.loanDeadlineFrom) + "月-" + CMTool.subZeroAndDot(result.loanDeadlineTo) + "月");
        } else {
            textLoadDeadline.setText(" - ");
        }
        // The picture is loaded into the row's ImageView from the item's pictureUrl.
        ImageLoaderUtil.defaultImage(m_image_jrproduct, result.pictureUrl);
        return convertView;
    }
}
