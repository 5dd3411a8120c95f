/*
 * Reports the web page's content height to a listener each time it reaches a new nonzero value,
 * checking after every draw and once when a listener is attached.
 */
package cn.prinevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 能报告网页内容高度的 WebView: 内容高度(getContentHeight(), CSS 像素)变化时回调监听。
 */
public class MyWebView extends WebView {

    public interface MyWebViewHeightListener {
        void onMyWebViewHeightListener(int mWebViewContentHeight);
    }

    private MyWebViewHeightListener m_listener;
    private int m_nContentHeight = 0;   //上次报告的内容高度

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyWebViewHeightListener(MyWebViewHeightListener listener) {
        m_listener = listener;
        // Clearing the stored height lets a newly attached listener receive the current height
        // immediately, even if an earlier listener already got the same value.
        m_nContentHeight = 0;
        checkContentHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        checkContentHeight();
    }

    private void checkContentHeight() {
        int height = getContentHeight();
        // Zero heights are skipped, and so are repeats: draws that see 0, 850, 850, 1200 call the
        // listener with 850 and then 1200.
        if (m_listener != null && height > 0 && height != m_nContentHeight) {
            m_nContentHeight = height;
            m_listener.onMyWebViewHeightListener(height);
        }
    }
}
