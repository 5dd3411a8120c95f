/*
 * Shows Month entries as rows with a label and a check image chosen by isChecked, and reports row
 * clicks by position through the Click callback. The adapter never changes the checked state
 * itself; the callback's owner has to update the Month objects and refresh the adapter. setClick
 * has to be called before any row is clicked, because the click listener calls the callback
 * without a null check.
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
import cn.prinevel.model.Month;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

/**
 * 月份选择适配器
 */
public class MonthPickerAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;           //视图容
    private List<Month> m_listItems;    //数据集合
    private Context m_Context;
    private int m_itemViewResource;
    private View m_content;

    /**
     * 实例化Adapter
     *
     * @param context
     * @param data
     * @param resource
     */
    public MonthPickerAdapter(Context context, List<Month> data, int resource) {
        this.m_Context = context;
        m_listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_listItems = data;
        this.m_itemViewResource = resource;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so each bind starts from
        // a fresh layout.
        convertView =  LayoutInflater.from(m_Context).inflate(m_itemViewResource, null);
        TextView mTvMonth = ViewHolder.get(convertView, R.id.tv_month);
        ImageView mIvCheck = ViewHolder.get(convertView, R.id.iv_check);

        Month month = m_listItems.get(position);
        mTvMonth.setText(month.getMonth());
        // The image is set in both branches, so the mark always matches the model's current flag.
        if(month.isChecked()){
            mIvCheck.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
        }else{
            mIvCheck.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        }
        // position is final so this listener can capture the index of the row it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.click(position);
            }
        });
        return convertView;
    }
    public void setClick(Click click){
        this.click=click;
    }
    public interface Click{
        void click(int position);
    }
    /**
     * Callback set through setClick and invoked from each row's click listener.
     */
    private Click click;
}
