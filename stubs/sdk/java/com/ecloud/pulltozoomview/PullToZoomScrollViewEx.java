// A small stand-in for the PullToZoomView library's PullToZoomScrollViewEx (com.ecloud.pulltozoomview),
// written for this project because no registry serves that library. It is a ScrollView that holds
// the header, zoom and content views it is handed, with only the members PersonalCenterActivity
// calls. It does not zoom the header on over-scroll.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可滚动的页面: 最上面是头部区域(缩放视图铺满底层, 头部视图叠在上面), 下面是内容视图。
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private final LinearLayout m_layoutRoot;       //竖向: 头部区域 + 内容
    private final FrameLayout m_layoutHeaderContainer;
    private View m_zoomView;
    private View m_headerView;
    private View m_contentView;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        m_layoutRoot = new LinearLayout(context);
        m_layoutRoot.setOrientation(LinearLayout.VERTICAL);
        m_layoutHeaderContainer = new FrameLayout(context);
        m_layoutRoot.addView(m_layoutHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(m_layoutRoot, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** 头部区域底层铺满的视图 */
    public void setZoomView(View zoomView) {
        if (m_zoomView != null) {
            m_layoutHeaderContainer.removeView(m_zoomView);
        }
        m_zoomView = zoomView;
        if (zoomView != null) {
            m_layoutHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** 叠在缩放视图上面的头部视图 */
    public void setHeaderView(View headerView) {
        if (m_headerView != null) {
            m_layoutHeaderContainer.removeView(m_headerView);
        }
        m_headerView = headerView;
        if (headerView != null) {
            m_layoutHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** 头部区域的大小 */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        m_layoutHeaderContainer.setLayoutParams(layoutParams);
    }

    /** 头部下面的内容视图 */
    public void setScrollContentView(View contentView) {
        if (m_contentView != null) {
            m_layoutRoot.removeView(m_contentView);
        }
        m_contentView = contentView;
        if (contentView != null) {
            m_layoutRoot.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
