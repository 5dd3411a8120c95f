/*
 * Adapts a list of ImsNews items for a list view, one row per item from list_item_notice showing
 * only the title rendered as HTML.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.model.ImsNews;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

/**
 * 首页滚动公告栏(NoticeView)的适配器: 每行一条资讯标题。
 * 没有资讯时界面放入一条标题为"暂无数据"的占位项, 照样显示。
 */
public class NoticeAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;   //视图容器
    private List<ImsNews> m_listItems;        //数据集合

    public NoticeAdapter(Context context, List<ImsNews> data) {
        m_listContainer = LayoutInflater.from(context);
        // The list is stored by reference, not copied, so changes the caller makes to it show up
        // once the view is refreshed.
        m_listItems = data;
    }

    @Override
    public int getCount() {
        return m_listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return m_listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching applies the parent's layout params to
            // the row; the list view adds the row itself.
            convertView = m_listContainer.inflate(R.layout.list_item_notice, parent, false);
        }
        TextView m_textTitle = ViewHolder.get(convertView, R.id.text_title);
        ImsNews news = m_listItems.get(position);
        // A null title becomes an empty string, so a recycled row never keeps the previous title.
        m_textTitle.setText(Html.fromHtml(news.m_szTitle == null ? "" : news.m_szTitle));
        return convertView;
    }
}
