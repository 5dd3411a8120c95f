/*
 * Wraps a ListView inside a pull-to-refresh layout and adds automatic load-more at the bottom,
 * with a footer that shows loading or end-of-data text. The inner scroll listener detects the
 * bottom and queues a load through postLoad, whose runnable rechecks canLoad before calling
 * onLoad. The caller ends each phase with onRefreshComplete or onLoadComplete. The loading flags,
 * the last-load count and the adapter observer together decide when onLoad fires and what the
 * footer shows.
 */
package cn.prinevel.view.pulltorefreshlv;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prinevel.R;

/**
 * 下拉刷新、上拉加载更多的列表。
 *
 * 下拉手势由 SwipeRefreshLayout 处理(setEnabled(false) 关掉下拉, 列表照常滚动),
 * 里面是一个 ListView, 加载更多的提示是它的页脚(不可点击, 不占用条目位置)。
 * 下拉的提示不在 ListView 里, 所以条目点击的 position 只算调用者自己 addHeaderView 加的头部:
 * 没有头部时 position 就是数据下标。
 *
 * 加载更多: 列表显示到最后一行, 且 getPullLoadEnabled() 为真、setHasMoreData(true)、
 * 不在刷新或加载中、有数据时, 调用一次 OnPullListener.onLoad(); 之后要等 onLoadComplete()
 * (或 onComplete())才会再次调用。setHasMoreData(false) 之后不再调用, 直到 setHasMoreData(true)。
 * 不是用户滑动到底(例如数据不满一屏)时, 只有数据条数比上次加载时变了才自动加载,
 * 所以一次加载失败后不会反复重试, 用户再滑到底才重试。
 */
public class PullRefreshListView extends SwipeRefreshLayout {

    /** 下拉刷新和加载更多的回调 */
    public interface OnPullListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 加载更多 */
        void onLoad();
    }

    private ListView m_listView;
    private View m_viewFooter;              //页脚(始终在列表里)
    private View m_layoutFooterContent;     //页脚内容, 不显示时 GONE, 页脚高度为 0
    private ProgressBar m_progressFooter;
    private TextView m_textFooter;

    private ListAdapter m_adapter;
    private OnPullListener m_listener;
    private AbsListView.OnScrollListener m_scrollListener;

    private boolean m_bPullLoadEnabled = true;  //是否允许加载更多
    private boolean m_bHasMoreData = true;      //是否还有更多数据
    private boolean m_bLoading = false;         //加载更多进行中
    private boolean m_bLoadPosted = false;      //已排队等待调用 onLoad
    /**
     * Latest scroll state; a non-idle state when the bottom is reached means the user is dragging
     * or flinging.
     */
    private int m_nScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private int m_nLastLoadCount = -1;          //上次调用 onLoad 时的数据条数

    /**
     * Refreshes the footer whenever the adapter's data changes, since the end-of-data text depends
     * on the data count.
     */
    private final DataSetObserver m_observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateFooter();
        }

        @Override
        public void onInvalidated() {
            updateFooter();
        }
    };

    public PullRefreshListView(Context context) {
        this(context, null);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        m_listView = new ListView(context);
        applyListAttrs(context, attrs);
        addView(m_listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        m_viewFooter = LayoutInflater.from(context).inflate(R.layout.pull_refresh_footer, m_listView, false);
        m_layoutFooterContent = m_viewFooter.findViewById(R.id.pull_refresh_footer_content);
        m_progressFooter = (ProgressBar) m_viewFooter.findViewById(R.id.pull_refresh_footer_progress);
        m_textFooter = (TextView) m_viewFooter.findViewById(R.id.pull_refresh_footer_text);
        // 页脚不可选, 点击它不会调用 OnItemClickListener
        m_listView.addFooterView(m_viewFooter, null, false);
        // With no adapter yet the count is 0, so the footer content is hidden and the footer takes
        // no height.
        updateFooter();

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (m_listener != null) {
                    m_listener.onRefresh();
                } else {
                    // With no OnPullListener the refresh ends at once, so the spinner never stays
                    // on screen.
                    setRefreshing(false);
                }
            }
        });

        m_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                m_nScrollState = scrollState;
                if (m_scrollListener != null) {
                    m_scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (m_scrollListener != null) {
                    m_scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // totalItemCount includes headers and the footer, so this holds once the footer's
                // position is on screen; the visibleItemCount check skips calls made before
                // anything is laid out.
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    postLoad(m_nScrollState != SCROLL_STATE_IDLE);
                }
            }
        });
    }

    /** 布局里写在本控件上的列表属性(分割线、选择器)交给里面的 ListView */
    private void applyListAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Attribute indices 0, 1 and 2 follow the order of this array, and the TypedArray is
        // recycled in finally even if a lookup throws.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.divider, android.R.attr.dividerHeight, android.R.attr.listSelector});
        try {
            if (a.hasValue(0)) {
                Drawable divider = a.getDrawable(0);
                m_listView.setDivider(divider);
            }
            if (a.hasValue(1)) {
                m_listView.setDividerHeight(a.getDimensionPixelSize(1, 0));
            }
            if (a.hasValue(2)) {
                Drawable selector = a.getDrawable(2);
                if (selector != null) {
                    m_listView.setSelector(selector);
                }
            }
        } finally {
            a.recycle();
        }
    }

    /** 数据条数(不算头部和页脚) */
    private int getDataCount() {
        return m_adapter == null ? 0 : m_adapter.getCount();
    }

    private boolean canLoad() {
        // A missing listener, load-more being disabled, no more data, a load already running, a
        // refresh in progress or an empty list each block loading.
        return m_listener != null && m_bPullLoadEnabled && m_bHasMoreData && !m_bLoading
                && !isRefreshing() && getDataCount() > 0;
    }

    /** 列表到底时在下一轮消息里调用 onLoad, 不在布局过程中回调 */
    private void postLoad(boolean byUser) {
        // onScroll fires many times while the bottom is visible; the posted flag keeps only one
        // runnable waiting.
        if (m_bLoadPosted || !canLoad()) {
            return;
        }
        // Example: a first page of 20 rows fits on screen and its load fails. The count stays 20,
        // equal to the recorded count, so layout-driven calls stop here until the user scrolls,
        // which passes byUser as true.
        if (!byUser && getDataCount() == m_nLastLoadCount) {
            return;
        }
        m_bLoadPosted = true;
        post(new Runnable() {
            @Override
            public void run() {
                // Cleared first so a later scroll can queue again even if this run returns early.
                m_bLoadPosted = false;
                // Rechecked because a refresh may start or the list may scroll up between posting
                // and running.
                if (!canLoad() || !isLastItemVisible()) {
                    return;
                }
                // The loading state and the count are set before onLoad, so the footer already
                // shows 加载中... and an onLoadComplete made inside onLoad is not overwritten.
                m_bLoading = true;
                m_nLastLoadCount = getDataCount();
                updateFooter();
                m_listener.onLoad();
            }
        });
    }

    private boolean isLastItemVisible() {
        int total = m_listView.getCount();
        // getCount counts headers and the footer: with one header and 20 rows the total is 22, so
        // this is true once position 21 is visible.
        return m_listView.getChildCount() > 0 && m_listView.getLastVisiblePosition() >= total - 1;
    }

    private void updateFooter() {
        // There are three footer states. Loading shows the spinner and the text. Load-more enabled
        // with data but nothing left shows only the end text. Otherwise the content is GONE.
        if (m_bLoading) {
            m_layoutFooterContent.setVisibility(View.VISIBLE);
            m_progressFooter.setVisibility(View.VISIBLE);
            m_textFooter.setText("加载中...");
        } else if (m_bPullLoadEnabled && !m_bHasMoreData && getDataCount() > 0) {
            m_layoutFooterContent.setVisibility(View.VISIBLE);
            m_progressFooter.setVisibility(View.GONE);
            m_textFooter.setText("没有更多数据了");
        } else {
            m_layoutFooterContent.setVisibility(View.GONE);
        }
    }

    public void setOnPullListener(OnPullListener listener) {
        m_listener = listener;
    }

    /** 是否允许加载更多 */
    public void setPullLoadEnabled(boolean enabled) {
        m_bPullLoadEnabled = enabled;
        updateFooter();
    }

    public boolean getPullLoadEnabled() {
        return m_bPullLoadEnabled;
    }

    /** 是否还有更多数据; false 之后不再加载更多, 直到再设为 true */
    public void setHasMoreData(boolean hasMoreData) {
        m_bHasMoreData = hasMoreData;
        updateFooter();
        if (hasMoreData) {
            // Clearing the recorded count removes the equal-count block; if the bottom is already
            // visible, a load is queued without waiting for a scroll.
            m_nLastLoadCount = -1;
            if (isLastItemVisible()) {
                postLoad(false);
            }
        }
    }

    /** 下拉刷新结束 */
    public void onRefreshComplete() {
        setRefreshing(false);
    }

    /** 加载更多结束 */
    public void onLoadComplete() {
        // Does not itself start the next load; that comes from a later onScroll at the bottom or
        // from setHasMoreData(true).
        m_bLoading = false;
        updateFooter();
    }

    /** 刷新和加载更多都结束 */
    public void onComplete() {
        onRefreshComplete();
        onLoadComplete();
    }

    public ListView getListView() {
        return m_listView;
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaching from the old adapter stops its changes from updating this footer; the inner
        // ListView observes the new adapter on its own.
        if (m_adapter != null) {
            m_adapter.unregisterDataSetObserver(m_observer);
        }
        m_adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(m_observer);
        }
        m_listView.setAdapter(adapter);
        updateFooter();
    }

    /** position 从调用者的第一个头部(没有头部时从第一条数据)开始算 */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        m_listView.setOnItemClickListener(listener);
    }

    public void addHeaderView(View view) {
        m_listView.addHeaderView(view);
    }

    /**
     * Kept here rather than set on the ListView, because the ListView's single scroll-listener
     * slot is held by the internal listener, which forwards every event before its own bottom
     * check.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        m_scrollListener = listener;
    }
}
