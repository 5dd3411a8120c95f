// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

/**
 * 地图视图: 一个普通的 ViewGroup, 保存它的 BaiduMap(getMap())。
 * 有两个子视图, 和 SDK 一样: 0 号是地图画面(这里是一块纯色), 1 号是缩放按钮(ZoomControls;
 * 替代品不画地图, 点击不改变什么)。第一次完成布局时地图算作加载完成。
 */
public class MapView extends ViewGroup {

    private final BaiduMap m_map = new BaiduMap();
    private final View m_viewSurface;
    private final ZoomControls m_zoomControls;
    private boolean m_bDestroyed = false;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        m_viewSurface = new View(context);
        m_viewSurface.setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xF0));
        addView(m_viewSurface);

        m_zoomControls = new ZoomControls(context);
        addView(m_zoomControls);
    }

    public BaiduMap getMap() {
        return m_map;
    }

    /** 显示或隐藏缩放按钮 */
    public void showZoomControls(boolean show) {
        m_zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * This is empty here, whereas the SDK's MapView pauses and resumes its map rendering in
     * onPause() and onResume().
     */
    public void onPause() {
    }

    public void onResume() {
    }

    /** 销毁地图: 清除覆盖物和监听者 */
    public void onDestroy() {
        if (!m_bDestroyed) {
            m_bDestroyed = true;
            m_map.destroy();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int nWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int nHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(nWidth, nHeight);
        m_viewSurface.measure(MeasureSpec.makeMeasureSpec(nWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.EXACTLY));
        m_zoomControls.measure(MeasureSpec.makeMeasureSpec(nWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(nHeight, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int nWidth = r - l;
        int nHeight = b - t;
        m_viewSurface.layout(0, 0, nWidth, nHeight);
        // 缩放按钮在右下角
        int nZoomWidth = m_zoomControls.getMeasuredWidth();
        int nZoomHeight = m_zoomControls.getMeasuredHeight();
        m_zoomControls.layout(nWidth - nZoomWidth, nHeight - nZoomHeight, nWidth, nHeight);
        // The load callback fires on the first layout of this view, not when the map content has
        // finished loading as in the SDK.
        if (!m_bDestroyed) {
            m_map.onViewLaidOut();
        }
    }
}
