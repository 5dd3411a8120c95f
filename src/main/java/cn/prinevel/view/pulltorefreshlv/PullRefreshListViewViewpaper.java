/*
 * Decides for each gesture whether the refresh layout may intercept. A move that first passes the
 * touch slop mostly sideways marks the gesture horizontal, and from then until the next down every
 * move is left to the children.
 */
package cn.prinevel.view.pulltorefreshlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 头部或条目里有横向滑动控件(ViewPager 等)时用的下拉刷新列表。
 * 和 PullRefreshListView 一样, 只是一次手势先横向移动时不拦截, 整个手势交给子控件,
 * 横向滑动不会被当成下拉。
 */
public class PullRefreshListViewViewpaper extends PullRefreshListView {

    private final int m_nTouchSlop;
    private float m_fDownX;
    private float m_fDownY;
    private boolean m_bHorizontal;  //本次手势是横向滑动

    public PullRefreshListViewViewpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_nTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                m_fDownX = ev.getX();
                m_fDownY = ev.getY();
                m_bHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_bHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - m_fDownX);
                float dy = Math.abs(ev.getY() - m_fDownY);
                // With a slop of 16 pixels, dx 20 and dy 5 mark the gesture horizontal, while dx
                // 10 stays within the slop and falls through to the parent's check.
                if (dx > m_nTouchSlop && dx > dy) {
                    m_bHorizontal = true;
                    return false;
                }
                break;
            default:
                break;
        }
        // Down events, vertical moves and other actions go to SwipeRefreshLayout's own
        // interception logic.
        return super.onInterceptTouchEvent(ev);
    }
}
