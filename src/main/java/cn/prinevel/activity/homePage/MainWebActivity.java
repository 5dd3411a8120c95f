/*
 * Reads weburl and title from the launching intent and sets up a JavaScript-enabled WebView whose
 * client keeps link navigation inside it, then loads the trimmed URL. The cancel button walks back
 * through the page history before closing, and the WebView is destroyed with the activity.
 */
package cn.prinevel.activity.homePage;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.utils.StringUtils;

/**
 * 网页: 在页面内打开参数 weburl 的网页, 标题为参数 title。
 */
public class MainWebActivity extends BaseActivity {

    private WebView m_webView;
    private String m_szUrl;
    private String m_szTitle;

    @Override
    public int getMainLayout() {
        return R.layout.activity_main_web;
    }

    @Override
    protected void initVariables() {
        m_szUrl = getIntent().getStringExtra("weburl");
        m_szTitle = getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing or empty title falls back to 详情.
        setTitle(StringUtils.isEmpty(m_szTitle) ? "详情" : m_szTitle);
        m_webView = getViewById(R.id.web_main);
        WebSettings webSettings = m_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 页面内的链接仍在本页打开
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the target in this WebView and returns true, so links are not handed to
                // another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        // A missing or empty URL shows the error view instead of loading anything.
        if (StringUtils.isEmpty(m_szUrl)) {
            updateErrorView();
            return;
        }
        m_webView.loadUrl(m_szUrl.trim());
        updateSuccessView();
    }

    @Override
    public void onBtnCancel() {
        // Back goes through the WebView history first; the activity closes only when there is no
        // history.
        if (m_webView != null && m_webView.canGoBack()) {
            m_webView.goBack();
            return;
        }
        super.onBtnCancel();
    }

    @Override
    protected void onDestroy() {
        if (m_webView != null) {
            // Released before super.onDestroy; the null check covers teardown before initViews has
            // run.
            m_webView.destroy();
        }
        super.onDestroy();
    }
}
