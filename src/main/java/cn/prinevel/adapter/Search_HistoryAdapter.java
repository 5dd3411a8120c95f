/*
 * Adapts a list of search keywords for a list view, one row per string with a delete button. The
 * adapter never changes the list itself. A delete tap is reported to the ICustomListener with code
 * 0, the keyword and the row position, and the caller decides what to remove and when to refresh.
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
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.utils.ViewHolder;

import java.util.List;

/**
 * 搜索记录列表: 每行一个关键字和删除按钮。
 * 点删除按钮回调 onCustomListener(0, 该关键字, position), 由界面从记录里删掉它并刷新。
 */
public class Search_HistoryAdapter extends BaseAdapter {
    private LayoutInflater m_listContainer;   //视图容器
    private List<String> m_listItems;         //搜索记录, 最新的在前
    private int m_itemViewResource;
    /**
     * May be null; delete taps are then ignored.
     */
    private ICustomListener m_listener;

    public Search_HistoryAdapter(Context context, List<String> data, int resource, ICustomListener listener) {
        m_listContainer = LayoutInflater.from(context);
        m_listItems = data;
        m_itemViewResource = resource;
        m_listener = listener;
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
        // Ids are positions, so a deletion shifts the ids of every later keyword.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated with no parent, so root layout params from the row resource are
            // not applied.
            convertView = m_listContainer.inflate(m_itemViewResource, null);
        }
        TextView m_textName = ViewHolder.get(convertView, R.id.text_name);
        ImageView m_imageDelete = ViewHolder.get(convertView, R.id.image_delete);

        // Captured as final so the delete listener reports the keyword this row shows now.
        final String szKey = m_listItems.get(position);
        m_textName.setText(szKey);
        // A new listener is set on every bind; a recycled row therefore reports its current
        // keyword and position, not those of an earlier bind.
        m_imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_listener != null) {
                    // Position is the index at bind time; if the list changes without a refresh,
                    // it may no longer point at szKey, so the keyword is the more reliable value
                    // to act on.
                    m_listener.onCustomListener(0, szKey, position);
                }
            }
        });
        return convertView;
    }
}
