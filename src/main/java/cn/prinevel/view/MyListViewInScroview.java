/*
 * Lays out every adapter row as a child of a vertical linear layout, builds each row fresh with no
 * view recycling, and routes row clicks to a listener. setAdapter stores the adapter and builds
 * the rows at once. Later data changes appear only after notifyChange, which discards all children
 * and asks the adapter for each row again.
 */
package cn.prinevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 放在 ScrollView 里的列表: 一个竖向 LinearLayout, 把适配器的每一行都加进来, 不滚动、不复用。
 * 数据变了以后调用 notifyChange() 重新生成各行。
 */
public class MyListViewInScroview extends LinearLayout {

    /** 行点击: parent 是本控件, position 是行号, item 是 adapter.getItem(position) */
    public interface MyOnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position, Object item);
    }

    private Adapter m_adapter;
    private MyOnItemClickListener m_listener;

    public MyListViewInScroview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        m_adapter = adapter;
        notifyChange();
    }

    public void setOnItemClickListener(MyOnItemClickListener listener) {
        m_listener = listener;
    }

    /** 按适配器当前的数据重新生成所有行 */
    public void notifyChange() {
        removeAllViews();
        if (m_adapter == null) {
            return;
        }
        for (int i = 0; i < m_adapter.getCount(); i++) {
            final int position = i;
            // Passing null as the convertView makes the adapter inflate a new view for every row.
            final View view = m_adapter.getView(i, null, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null) {
                        // The listener and the item are read at click time, so a listener set
                        // after the rows were built still receives clicks.
                        m_listener.onItemClick(MyListViewInScroview.this, view, position, m_adapter.getItem(position));
                    }
                }
            });
            addView(view);
        }
    }
}
