/*
 * Robolectric tests for the keyword search over notices and news in the 资讯通 section. setUp resets
 * the test server, opens that tile from the home tab, then taps the section's right title-bar icon
 * and keeps the search screen in m_search. Each test goes through search(), which types a keyword,
 * taps a category row, checks the started Intent and opens the NewsNoticeActivity it names. Row
 * counts are polled with AppHost.waitFor until each page has arrived. Paging starts when the last
 * data row is selected, and a tapped row is followed into NoticeNewsViewActivity.
 */
package cn.prinevel.activity.homePage.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsNoticeActivityTest {

    private Activity m_search;

    @Before
    public void setUp() {
        // The reset runs before any screen opens, so every test starts from the same server data
        // and the same page sizes.
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "资讯通");
        Activity info = AppHost.openNext();
        info.findViewById(R.id.base_image_right1).performClick();
        m_search = AppHost.openNext();
    }

    @Test
    public void noticesFoundByKeywordPageOnAndOpenTheirDetail() {
        Activity results = search("关于", "找通知公告:");
        ListView list = list(results);
        // The first page holds 10 rows, and rows() leaves out footer views, so a loading footer is
        // not counted.
        assertTrue(AppHost.waitFor(() -> rows(list) == 10));
        assertTrue(AppHost.texts(results).contains("关于开展2025年度科技企业走访调研的通知"));
        // The adapter item keeps the keyword wrapped in a red font tag, while the screen shows the
        // plain title that the line above checks.
        assertEquals("<font color=\"#FF0000\">关于</font>开展2025年度科技企业走访调研的通知", row(list, 0).Name);

        // Selecting the last data row scrolls to the end of the list, which fetches the next page:
        // 10 rows become 12, so page two holds 2.
        list.setSelection(rows(list) - 1);
        assertTrue(AppHost.waitFor(() -> rows(list) == 12));
        assertEquals("<font color=\"#FF0000\">关于</font>端午节期间服务大厅安排的公告", row(list, 11).Name);

        AppHost.clickText(results, "关于开展创新载体年度考核的通知");
        Intent intent = AppHost.nextStarted();
        assertEquals(NoticeNewsViewActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped row passes its own news id and the 通知公告 type to the detail screen.
        assertEquals("zc09", intent.getStringExtra("newsid"));
        assertEquals("通知公告", intent.getStringExtra("type"));
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitForText(detail, "浏览次数: 185次"));
    }

    @Test
    public void newsSearchKeepsOnlyNewsAndAnUnknownKeywordFindsNothing() {
        Activity results = search("太仓", "找新闻资讯:");
        ListView list = list(results);
        assertTrue(AppHost.waitFor(() -> rows(list) == 4));
        assertTrue(AppHost.texts(results).contains("太仓科技服务平台上线一周年"));

        // An unknown keyword still opens a results screen, so the test waits for the list to be
        // shown and then expects zero data rows.
        ListView none = list(search("没有这样的通知", "找通知公告:"));
        assertTrue(AppHost.waitFor(none::isShown));
        assertEquals(0, rows(none));
    }

    /**
     * Returns the opened results activity, but only after asserting that the tapped category
     * started NewsNoticeActivity with the keyword as the "key" extra.
     */
    private Activity search(String keyword, String category) {
        ((EditText) m_search.findViewById(R.id.edit_search)).setText(keyword);
        // Running pending main-looper work lets the screen react to the typed keyword before a
        // category row is tapped.
        AppHost.idle(0);
        AppHost.clickText(m_search, category);
        Intent intent = AppHost.nextStarted();
        assertEquals(NewsNoticeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(keyword, intent.getStringExtra("key"));
        return AppHost.open(intent);
    }

    private static ListView list(Activity results) {
        // The results list sits inside a PullRefreshListView, and only the inner ListView carries
        // the adapter and the footer.
        return ((PullRefreshListView) results.findViewById(R.id.list_news)).getListView();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static ImsNewsWebDatas row(ListView list, int position) {
        return (ImsNewsWebDatas) list.getAdapter().getItem(position);
    }
}
