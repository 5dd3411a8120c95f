/*
 * Shows LiveListEntity items as rows with a title, a reservation-count text and a status label. A
 * private holder kept in each row's tag saves repeated findViewById calls on recycled rows.
 * m_intStatus 0 and 1 pick two labeled states colored orange and green. Any other value shows the
 * ended label in the status view's original colors. The constructor needs a BaseActivity context,
 * because it casts it to reach the application.
 */
package cn.prinevel.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.LiveListEntity;

import java.util.List;

/**
 * Description: adapter
 */
public class MainPageLiveAdapter extends BaseAdapter {
    private Context m_context;
    private int m_itemViewResource;

    private MyApplication m_application;
    private List<LiveListEntity> m_listItems;

    public MainPageLiveAdapter(Context _context, List<LiveListEntity> data, int nLayoutId) {
        m_context = _context;
        m_itemViewResource = nLayoutId;
        // Throws ClassCastException when the adapter is built with a Context that is not a
        // BaseActivity.
        m_application = (MyApplication) ((BaseActivity) m_context).getApplication();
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // First use of this row: inflate it, look up its views once and store them in a holder
            // attached as the tag.
            holder = new ViewHolder();
            convertView = View.inflate(m_context, m_itemViewResource, null);

            // 初始化控件
            holder.m_textTitle = (TextView) convertView
                    .findViewById(R.id.live_title);
            holder.m_textStatus = (TextView) convertView
                    .findViewById(R.id.live_status);
            holder.m_textRecNum = (TextView) convertView
                    .findViewById(R.id.live_recNum);
            // The layout's own colors are captured once at inflation, before any status color is
            // applied, so the else branch can restore them on a recycled row previously painted
            // orange or green.
            holder.m_defaultStatusColors = holder.m_textStatus.getTextColors();
            // 设置缓存
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder set at inflation, so no view lookup is repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        LiveListEntity list = m_listItems.get(position);
        holder.m_textTitle.setText(list.m_szTitlt);
        // The count is concatenated with a fixed suffix, so a null count renders as the text
        // "null".
        holder.m_textRecNum.setText(list.m_szReNum + "人预约");
        int nStatus = list.m_intStatus;

        if (nStatus == 0) { // 未开始
            holder.m_textStatus.setText("直播未开始");
            holder.m_textStatus.setTextColor( m_context.getResources().getColor(R.color.orange));
        } else if (nStatus == 1) { // 直播中
            holder.m_textStatus.setText("直播中");
            holder.m_textStatus.setTextColor( m_context.getResources().getColor(R.color.green));
        } else {
            holder.m_textStatus.setText("直播已结束");
            // Restores the captured original colors rather than a fixed resource color.
            holder.m_textStatus.setTextColor(holder.m_defaultStatusColors);
        }
        return convertView;
    }

    /**
     * 容器
     */
    class ViewHolder {
        /**
         * Holder fields cache the row's views plus the status view's original ColorStateList.
         */
        private TextView m_textTitle;
        private TextView m_textStatus;
        private TextView m_textRecNum;
        private ColorStateList m_defaultStatusColors;
    }
}
