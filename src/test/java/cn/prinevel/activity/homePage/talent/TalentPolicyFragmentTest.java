/*
 * Tests the policy tab, the first page of the talent screen: district paging, the region buttons,
 * and opening a policy then coming back with its favourite state. setUp finds the policy
 * fragment's list without tapping a tab. region() switches the region and scrolls until no more
 * rows arrive, so each list it returns holds every page. The last test hands the detail screen's
 * result back to the talent activity and checks the list refreshed with the favourite.
 */
package cn.prinevel.activity.homePage.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.policy.NewsViewActivity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalentPolicyFragmentTest {

    private Activity m_talent;
    private ListView m_list;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "人才通");
        m_talent = AppHost.openNext();
        for (Fragment fragment : ((FragmentActivity) m_talent).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TalentPolicyFragment) {
                m_list = ((PullRefreshListView) fragment.getView().findViewById(R.id.list_news)).getListView();
            }
        }
        assertTrue(AppHost.waitFor(() -> rows().getCount() > 0));
    }

    private ListAdapter rows() {
        return ((HeaderViewListAdapter) m_list.getAdapter()).getWrappedAdapter();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows().getCount(); i++) {
            titles.add(((TextView) rows().getView(i, null, m_list).findViewById(R.id.text_name)).getText().toString());
        }
        return titles;
    }

    /** Scrolls the list to its last row and lets the frame that lays it out pass. */
    private void scrollToEnd() {
        // Selecting count - 1 picks the last data row; the idles let the list lay out before and
        // after the scroll past its end, which is what asks for the next page.
        m_list.setSelection(rows().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        m_list.scrollListBy(m_list.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * True only while the most recent dialog is showing; before any dialog has been shown it is
     * false.
     */
    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Taps a region button, then scrolls to the end page by page; returns every title shown. */
    private List<String> region(String button) {
        AppHost.clickText(m_talent, button);
        // Waits for the region's first page before counting.
        AppHost.waitFor(() -> !loading());
        // Repeats while the last scroll changed the count; starting from 0 it runs at least once
        // when rows exist. For example, 10 rows, scroll to 13, scroll again to still 13, stop with
        // 13; with no rows it never scrolls.
        for (int count = 0; count != rows().getCount(); ) {
            count = rows().getCount();
            scrollToEnd();
            // Waits for the page request set off by the scroll before the count is compared again.
            AppHost.waitFor(() -> !loading());
        }
        return titles();
    }

    @Test
    public void districtPoliciesComeFromTheServerAndPageOnScroll() {
        List<String> first = titles();
        assertEquals(10, first.size());
        assertEquals("太仓市高层次人才安居补贴实施办法", first.get(0));

        // The next page adds 1, giving 11, and every title still belongs to the district.
        scrollToEnd();
        assertTrue(AppHost.waitFor(() -> rows().getCount() == 11));
        assertEquals("太仓市柔性引才项目资助办法", titles().get(10));
        for (String title : titles()) {
            assertTrue(title, title.startsWith("太仓市"));
        }
    }

    @Test
    public void regionButtonsEachKeepTheirRegionOnly() {
        // Wider regions show more: the city has 13 without province-level items, the province 16
        // without national ones, and 全部 all 17.
        List<String> city = region("苏州市");
        assertEquals(13, city.size());
        assertTrue(city.contains("苏州市人才乐居工程实施细则"));
        assertFalse(city.contains("江苏省“双创计划”年度申报通知"));

        List<String> province = region("江苏省");
        assertEquals(16, province.size());
        assertTrue(province.contains("南京市紫金山英才计划申报指南"));
        assertFalse(province.contains("国家高层次人才特殊支持计划申报通知"));

        List<String> all = region("全部");
        assertEquals(17, all.size());
        assertTrue(all.contains("国家高层次人才特殊支持计划申报通知"));
    }

    @Test
    public void aPolicyOpensInTheNewsViewAndItsFavouriteShowsInTheListOnReturn() {
        // Logged in first so the favourite icon acts instead of starting the login screen.
        AppHost.login();
        AppHost.clickText(m_talent, "太仓市“娄东英才”计划申报通知");
        Intent intent = AppHost.nextStarted();
        assertEquals(NewsViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1029", intent.getStringExtra("newsid"));
        assertEquals("人才政策", intent.getStringExtra("type"));
        // isCollection is 0 before the policy is favourited; -1 would mean the extra is missing.
        assertEquals(0L, intent.getLongExtra("isCollection", -1));

        Activity view = AppHost.open(intent);
        assertTrue(AppHost.waitForText(view, "太仓市“娄东英才”计划申报通知"));
        // The right icon of the news view favourites the policy.
        view.findViewById(R.id.base_image_right1).performClick();
        assertTrue(AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        view.onBackPressed();

        // Robolectric does not deliver the detail's result to the calling activity by itself, so
        // it is handed over with the result code and intent the detail set.
        shadowOf(m_talent).receiveResult(intent, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        assertTrue(AppHost.waitForText(m_talent, "已收藏"));
        // After the refresh, the row at position 1 shows its comment layout.
        assertEquals(View.VISIBLE, rows().getView(1, null, m_list).findViewById(R.id.linear_add_comment).getVisibility());
    }
}
