/*
 * Checks the NewsNoticeFragment inside the 资讯通 screen: notices page in, and the 新闻资讯 tab swaps
 * news into the same list. setUp opens the screen and finds the fragment by type among the support
 * fragments, keeping its inner ListView in m_list for rows() and row().
 */
package cn.prinevel.activity.homePage.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.model.ImsZcNews;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsNoticeFragmentTest {

    private Activity m_info;
    private ListView m_list;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "资讯通");
        m_info = AppHost.openNext();
        // m_list is set only when a NewsNoticeFragment is attached; otherwise it stays null and
        // every helper fails on it.
        for (Fragment fragment : ((FragmentActivity) m_info).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsNoticeFragment) {
                m_list = ((PullRefreshListView) fragment.getView().findViewById(R.id.list_news)).getListView();
            }
        }
    }

    @Test
    public void noticesPageOnAndNewsReplaceThem() {
        assertTrue(AppHost.waitForText(m_info, "关于开展2025年度科技企业走访调研的通知"));
        // A notice row shows its view count as well as its title.
        assertTrue(AppHost.texts(m_info).contains("浏览 80"));
        assertEquals(10, rows());

        // Selecting the last data row fetches the next page, taking 10 rows to 12.
        m_list.setSelection(rows() - 1);
        assertTrue(AppHost.waitFor(() -> rows() == 12));
        assertEquals("关于端午节期间服务大厅安排的公告", row(11).newsTitle);

        AppHost.clickText(m_info, "新闻资讯");
        // The tab switch replaces the notice rows rather than adding to them: the count drops to
        // the 4 news items.
        assertTrue(AppHost.waitFor(() -> rows() == 4));
        assertEquals("太仓科技服务平台上线一周年", row(0).newsTitle);
        assertTrue(AppHost.texts(m_info).contains("太仓市科技局走访重点研发企业"));
    }

    private int rows() {
        // Footer views are subtracted so only data rows are counted.
        return m_list.getAdapter().getCount() - m_list.getFooterViewsCount();
    }

    private ImsZcNews row(int position) {
        return (ImsZcNews) m_list.getAdapter().getItem(position);
    }
}
