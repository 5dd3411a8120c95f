/*
 * Tests the detail screen of a notice, reached by tapping the first notice in 资讯通. The WebView is
 * added as a child of frame_web, so setUp waits until the frame has a child and keeps it in m_web.
 * One test reads the HTML loaded into the WebView through its Robolectric shadow and calls the
 * page's image bridge the way the page script would. The other hands a body link to the
 * WebViewClient and expects a browser Intent.
 */
package cn.prinevel.activity.homePage.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.ShowWebImageActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NoticeNewsViewActivityTest {

    private Intent m_intent;
    private Activity m_detail;
    private WebView m_web;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "资讯通");
        Activity info = AppHost.openNext();
        assertTrue(AppHost.waitForText(info, "关于开展2025年度科技企业走访调研的通知"));
        AppHost.clickText(info, "关于开展2025年度科技企业走访调研的通知");
        m_intent = AppHost.nextStarted();
        m_detail = AppHost.open(m_intent);
        // getChildAt(0) returns the WebView only after the frame has a child, so this wait must
        // come first.
        assertTrue(AppHost.waitFor(() -> ((ViewGroup) m_detail.findViewById(R.id.frame_web)).getChildCount() > 0));
        m_web = (WebView) ((ViewGroup) m_detail.findViewById(R.id.frame_web)).getChildAt(0);
    }

    @Test
    public void aTappedNoticeShowsWithItsHtmlBodyAndAnImageTapOpensTheImages() {
        assertEquals("zc01", m_intent.getStringExtra("newsid"));
        assertEquals("通知公告", m_intent.getStringExtra("type"));
        assertTrue(AppHost.texts(m_detail).contains("关于开展2025年度科技企业走访调研的通知"));
        assertTrue(AppHost.texts(m_detail).contains("浏览次数: 81次"));
        // getLastLoadDataWithBaseURL returns the HTML last passed to loadDataWithBaseURL, so the
        // body can be checked without rendering it.
        String html = shadowOf(m_web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("请各企业做好接待准备。"));

        // what the injected imageload.js hands the page's "imagelistener" when the second image is tapped
        StringBuilder urls = new StringBuilder();
        // Collects the src of each img in page order, joined by commas; with two images this gives
        // the first URL, a comma and the second.
        Matcher img = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(html);
        while (img.find()) {
            urls.append(urls.length() > 0 ? "," : "").append(img.group(1));
        }
        // The bridge is found by the name it was registered under with addJavascriptInterface;
        // calling openImage with index 1 acts as a tap on the second image.
        Object bridge = shadowOf(m_web).getJavascriptInterface("imagelistener");
        ((NoticeNewsViewActivity.JavascriptInterface) bridge).openImage(urls.toString(), 1);

        Intent intent = AppHost.nextStarted();
        assertEquals(ShowWebImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.example.gov.cn/upload/zc01_1.jpg,https://www.example.gov.cn/upload/zc01_2.jpg",
                intent.getStringExtra("image_urls"));
        // The position is zero-based, so 1 is the second image, and the viewer's counter reads
        // 2/2.
        assertEquals(1, intent.getIntExtra("position", 0));
        Activity images = AppHost.open(intent);
        assertTrue(AppHost.texts(images).contains("2/2"));
    }

    @Test
    public void aLinkInTheBodyOpensTheBrowser() {
        String html = shadowOf(m_web).getLastLoadDataWithBaseURL().data;
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\"").matcher(html);
        // The body must hold at least one anchor, and the first href found is used.
        assertTrue(link.find());

        // A true result means the WebView does not load the link itself; the client starts an
        // ACTION_VIEW Intent for it instead.
        assertTrue(shadowOf(m_web).getWebViewClient().shouldOverrideUrlLoading(m_web, link.group(1)));

        Intent intent = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.example.gov.cn/kjj/zc01.html"), intent.getData());
    }
}
