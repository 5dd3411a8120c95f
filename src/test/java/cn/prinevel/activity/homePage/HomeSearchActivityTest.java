/*
 * Covers the news search opened by the home tab's second title icon. search() types a keyword,
 * taps go, and returns the inner ListView of the pull-to-refresh list. Results come a page at a
 * time, and scrolling to the end loads the next page. A tap opens NoticeNewsViewActivity with the
 * item's newsid. Empty keywords and keywords with no match leave no rows.
 */
package cn.prinevel.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.information.NoticeNewsViewActivity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    private Activity m_search;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "金融通"));
        AppHost.nextStarted();
        // base_image_right2 is the news search icon; base_image_right1 is the + menu.
        home.findViewById(R.id.base_image_right2).performClick();
        m_search = AppHost.openNext();
    }

    private ListView search(String keyword) {
        ((EditText) m_search.findViewById(R.id.edit_search)).setText(keyword);
        m_search.findViewById(R.id.text_search_go).performClick();
        // Lets the request and list update run before the list is handed back.
        AppHost.settle();
        return ((PullRefreshListView) m_search.findViewById(R.id.list_search_result)).getListView();
    }

    @Test
    public void keywordListsMatchingNewsPageByPageAndOpensOne() {
        ListView list = search("关于");
        assertTrue(AppHost.waitForText(m_search, "关于开展2025年度科技企业走访调研的通知"));
        assertFalse("新闻资讯 without the keyword", AppHost.texts(m_search).contains("太仓科技服务平台上线一周年"));
        // Scrolls half a screen at a time, at most 10 times, until the last row is visible. The
        // bound keeps a list that never reaches its end from looping forever.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2); // scrolling to the end loads page 2
            AppHost.idle(20);
        }
        assertTrue(AppHost.waitForText(m_search, "关于端午节期间服务大厅安排的公告"));

        AppHost.clickText(m_search, "关于端午节期间服务大厅安排的公告");
        Intent detail = AppHost.nextStarted();
        assertEquals(NoticeNewsViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("zc12", detail.getStringExtra("newsid"));
    }

    @Test
    public void emptyKeywordSendsNothingAndNoMatchSaysSo() {
        search("关于");
        assertTrue(AppHost.waitForText(m_search, "关于开展2025年度科技企业走访调研的通知"));
        ListView list = search("");
        // Counts data rows only: the adapter also counts the footer, so footers are subtracted.
        // The earlier results are gone after an empty search.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        search("不存在的词");
        // No match is reported with a toast, and the list stays at zero rows.
        assertTrue(AppHost.waitFor(() -> "没有搜索到相关内容".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
