/*
 * Shows ImsEverydayListen items as rows with a title and a dot marker. The row whose base_Id
 * equals the shared MyApplication.m_szListen value is highlighted. The highlight uses the red
 * color and the icon_count1 image when isPlaying is 1 or 0; any other isPlaying value, or a
 * non-matching id, gets tvc2 and shape_dot. refresh replaces the list and notifies observers so
 * the list redraws.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.ImsEverydayListen;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

public class MainPageDayListenAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;           //视图容
    private List<ImsEverydayListen> m_listItems;    //数据集合
    private Context m_context;
    private int m_nItemViewResource;

    public MainPageDayListenAdapter(Context mContext, List<ImsEverydayListen> data, int resource) {
        this.m_context = mContext;
        this.m_listContainer = LayoutInflater.from(mContext);    //创建视图容器并设置上下
        this.m_nItemViewResource = resource;
        m_listItems = data;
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
           convertView = m_listContainer.inflate(m_nItemViewResource, null);
        }

        ImsEverydayListen result = m_listItems.get(position);
        TextView m_text_dot = (TextView) ViewHolder.get(convertView,R.id.textView_dot);
        TextView m_text_title = (TextView) ViewHolder.get(convertView,R.id.textView_title);
        m_text_title.setText(result.title);
        // The cast requires m_context to be a BaseActivity; any other Context type throws
        // ClassCastException when a row is bound.
        MyApplication _Application = (MyApplication)((BaseActivity)m_context).getApplication();
        // m_szListen is read as a static field and is the receiver of equals, so it must be
        // non-null whenever a row is bound.
        if (MyApplication.m_szListen.equals(result.base_Id)) {
            if (result.isPlaying == 1) {
                m_text_title.setTextColor( m_context.getResources().getColor(R.color.red));
                m_text_dot.setBackgroundResource(R.mipmap.icon_count1);
            } else if (result.isPlaying == 0) {
                m_text_title.setTextColor( m_context.getResources().getColor(R.color.red));
                m_text_dot.setBackgroundResource(R.mipmap.icon_count1);
            } else {
                m_text_title.setTextColor( m_context.getResources().getColor(R.color.tvc2));
                m_text_dot.setBackgroundResource(R.drawable.shape_dot);
            }
        } else {
            // Both color and dot are reset on every bind, because a recycled row may still carry
            // the highlight of the item it showed before.
            m_text_title.setTextColor(m_context.getResources().getColor(R.color.tvc2));
            m_text_dot.setBackgroundResource(R.drawable.shape_dot);
        }
        return convertView;
    }

    /**
     * Swaps the list and notifies observers in one call, so the list redraws with the new items.
     */
    public void refresh(List<ImsEverydayListen> list) {
        this.m_listItems = list;
        notifyDataSetChanged();
    }
}
