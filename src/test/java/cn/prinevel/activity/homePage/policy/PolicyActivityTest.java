/*
 * Tests PolicyActivity's two tabs, NewsPolicyFragment and NewsDeclareFragment, held in a
 * ViewPager. setUp waits until both lists have titles. The helpers find a fragment by class among
 * the support fragments, reach its list_news PullRefreshListView and read the titles from the
 * wrapped adapter. tap() clicks a filter header, and choose() picks a row in the popup that header
 * opens. The filter tests check both the refetched titles and the header label. The news test
 * follows a row into the detail screen and back, handing the result to the host by hand, and reads
 * the row again.
 */
package cn.prinevel.activity.homePage.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 政策通 from the home grid: the policy and declaration lists, their filters, paging and the news view. */
@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    private PolicyActivity m_policy;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "政策通");
        m_policy = (PolicyActivity) AppHost.openNext();
        // Both tabs load on their own, so both lists must have titles before any test reads them.
        assertTrue(AppHost.waitFor(() -> !titles(NewsPolicyFragment.class).isEmpty()
                && !titles(NewsDeclareFragment.class).isEmpty()));
    }

    @Test
    public void hostShowsTaicangPolicyNewsAndDeclarationsOnTwoTabs() {
        List<String> news = titles(NewsPolicyFragment.class);
        // The first page holds 10 policy news items.
        assertEquals(10, news.size());
        assertEquals("太仓市关于促进软件和信息服务业发展的若干政策", news.get(0));
        assertFalse(news.contains("南京市促进科技成果转移转化若干措施"));
        List<String> declare = titles(NewsDeclareFragment.class);
        assertEquals("关于组织申报2025年度苏州市科技计划项目的通知", declare.get(0));
        assertFalse(declare.contains("南京市2025年度创新型领军企业申报通知"));
        // The two tabs list different news: the first policy title is not among the declarations.
        assertFalse(declare.contains(news.get(0)));

        AppHost.clickText(m_policy, "申报快讯");
        // Tapping the tab label moves the pager to index 1, the second tab.
        assertEquals(1, ((ViewPager) m_policy.findViewById(R.id.m_viewpager)).getCurrentItem());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfEachList() {
        scrollToTheEnd(NewsPolicyFragment.class);
        // Scrolling to the end fetches page two, so 10 titles become 11.
        assertTrue(AppHost.waitFor(() -> titles(NewsPolicyFragment.class).size() == 11));
        AppHost.clickText(m_policy, "申报快讯");
        scrollToTheEnd(NewsDeclareFragment.class);
        assertTrue(AppHost.waitFor(() -> titles(NewsDeclareFragment.class).size() == 11));
        // Index 10 is the eleventh title, the one that page two added.
        assertEquals("太仓市支持新型研发机构建设的若干措施", titles(NewsPolicyFragment.class).get(10));
        assertEquals("太仓市2025年度现代农业项目申报通知", titles(NewsDeclareFragment.class).get(10));
    }

    @Test
    public void areaFilterRefetchesWithThePlaceChosen() {
        tap(NewsPolicyFragment.class, R.id.layout_area);
        // choose() runs only after tap() has opened the area popup.
        choose("中央");
        assertTrue(AppHost.waitFor(() -> titles(NewsPolicyFragment.class)
                .equals(Arrays.asList("国务院关于推动未来产业创新发展的实施意见"))));
        assertEquals("中央", label(NewsPolicyFragment.class, R.id.text_area));

        AppHost.clickText(m_policy, "申报快讯");
        tap(NewsDeclareFragment.class, R.id.layout_area);
        // Choosing 全部 drops the area filter: titles from other places come back, and the header
        // label returns to 地域.
        choose("全部");
        assertTrue(AppHost.waitFor(() -> titles(NewsDeclareFragment.class).contains("南京市2025年度创新型领军企业申报通知")));
        assertTrue(titles(NewsDeclareFragment.class).contains("2025年江苏省高新技术企业认定申报工作启动"));
        assertEquals("地域", label(NewsDeclareFragment.class, R.id.text_area));
    }

    @Test
    public void fieldFilterRefetchesWithTheFieldChosenAndEmptiesOnNoMatch() {
        tap(NewsPolicyFragment.class, R.id.layout_palace);
        choose("科技创新");
        assertTrue(AppHost.waitFor(() -> titles(NewsPolicyFragment.class).equals(Arrays.asList(
                "太仓市关于加快科技创新体系建设的实施意见", "太仓市科技创新券管理办法（修订）", "太仓市支持新型研发机构建设的若干措施"))));
        assertEquals("科技创新", label(NewsPolicyFragment.class, R.id.text_palace));

        tap(NewsPolicyFragment.class, R.id.layout_palace);
        choose("现代农业");
        // A field that matches no policy leaves the list empty.
        assertTrue(AppHost.waitFor(() -> titles(NewsPolicyFragment.class).isEmpty()));

        AppHost.clickText(m_policy, "申报快讯");
        tap(NewsDeclareFragment.class, R.id.layout_palace);
        choose("人才引进");
        assertTrue(AppHost.waitFor(() -> titles(NewsDeclareFragment.class)
                .equals(Arrays.asList("太仓市2025年度高层次人才项目申报通知"))));
    }

    @Test
    public void systemFilterRefetchesWithTheDepartmentChosen() {
        tap(NewsPolicyFragment.class, R.id.layout_system);
        choose("科技系统");
        // The department filter keeps 5 policies and drops those from other departments.
        assertTrue(AppHost.waitFor(() -> titles(NewsPolicyFragment.class).size() == 5));
        assertFalse(titles(NewsPolicyFragment.class).contains("太仓市关于促进软件和信息服务业发展的若干政策"));
        assertEquals("科技系统", label(NewsPolicyFragment.class, R.id.text_system));

        AppHost.clickText(m_policy, "申报快讯");
        tap(NewsDeclareFragment.class, R.id.layout_system);
        choose("经信系统");
        assertTrue(AppHost.waitFor(() -> titles(NewsDeclareFragment.class)
                .equals(Arrays.asList("太仓市2025年度智能化改造项目申报指南"))));
    }

    @Test
    public void newsViewShowsTheNewsAndItsFavouriteReachesTheListAfterLogin() {
        Intent started = open(NewsPolicyFragment.class, 0);
        assertEquals("1017", started.getStringExtra("newsid"));
        // The type extra tells the news view which tab the item came from.
        assertEquals("政策快讯", started.getStringExtra("type"));
        Activity view = AppHost.open(started);
        assertTrue(AppHost.waitForText(view, "太仓市关于促进软件和信息服务业发展的若干政策"));
        assertTrue(AppHost.texts(view).contains("来源: 经信系统"));
        // Favouriting before login starts LoginActvity.
        view.findViewById(R.id.base_image_right1).performClick();
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        AppHost.login();
        // After login the first row shows 已收藏 once the result is handed back, and a second round
        // takes it off.
        assertTrue(favouriteAndReturn(NewsPolicyFragment.class).contains("已收藏"));
        assertFalse("a second tap takes the favourite back", favouriteAndReturn(NewsPolicyFragment.class).contains("已收藏"));
        AppHost.clickText(m_policy, "申报快讯");
        assertTrue(favouriteAndReturn(NewsDeclareFragment.class).contains("已收藏"));
    }

    /** Opens the tab's first news, taps its favourite button, goes back; returns the texts of that row */
    private String favouriteAndReturn(Class<? extends Fragment> page) {
        Intent started = open(page, 0);
        Activity view = AppHost.open(started);
        // The title must be filled before the favourite tap, so the tap acts on loaded news.
        assertTrue(AppHost.waitFor(() -> ((TextView) view.findViewById(R.id.text_news_title)).length() > 0));
        // Clearing the toasts first means the wait below can only see the toast this tap raises.
        ShadowToast.reset();
        view.findViewById(R.id.base_image_right1).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.getLatestToast() != null));
        view.onBackPressed();
        // The view's result code and Intent are handed to m_policy through receiveResult, with the
        // started Intent matching the request, so the host can refresh the row.
        shadowOf(m_policy).receiveResult(started, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        ListView list = list(page).getListView();
        // Building row 0 from the adapter reflects its current data whether or not the row is laid
        // out.
        return texts(list.getAdapter().getView(0, null, list));
    }

    private void scrollToTheEnd(Class<? extends Fragment> page) {
        ListView list = list(page).getListView();
        list.setSelection(list.getCount() - 2); // the last row; the footer after it can't be selected
    }

    /** Taps a row of a tab's list; returns the Intent that the tap started */
    private Intent open(Class<? extends Fragment> page, int position) {
        ListView list = list(page).getListView();
        // performItemClick needs a row view, so one is built from the adapter; the position is
        // passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppHost.nextStarted();
    }

    private void tap(Class<? extends Fragment> page, int id) {
        fragment(page).getView().findViewById(id).performClick();
        // Idling lets the click open its popup or take effect before the test goes on.
        AppHost.idle(0);
    }

    private String label(Class<? extends Fragment> page, int id) {
        // Reads the filter header's current label, such as 中央 or 地域.
        return ((TextView) fragment(page).getView().findViewById(id)).getText().toString();
    }

    /** Taps the row that shows this text in the filter popup that is open */
    private static void choose(String text) {
        // settle lets the popup open before the application's latest popup window is taken as the
        // one the tap opened.
        AppHost.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup may hold several lists, so every ListView in it is searched, and the first row
        // whose joined texts equal text exactly is clicked; a row showing two texts would not
        // match a single string.
        for (ListView list : lists(popup.getContentView(), new ArrayList<>())) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).equals(text)) {
                    list.performItemClick(row, i, i);
                    AppHost.idle(0);
                    return;
                }
            }
        }
        // Reached only when no row in any list matched.
        throw new AssertionError("the popup has no row " + text);
    }

    /**
     * A depth-first walk that adds each ListView it finds without looking inside it; found is
     * filled in place and also returned.
     */
    private static List<ListView> lists(View view, List<ListView> found) {
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Returns the first attached fragment of that class, or throws an AssertionError when there is
     * none.
     */
    private Fragment fragment(Class<? extends Fragment> page) {
        for (Fragment fragment : m_policy.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private PullRefreshListView list(Class<? extends Fragment> page) {
        return (PullRefreshListView) fragment(page).getView().findViewById(R.id.list_news);
    }

    /** The titles that the tab's list shows, in order */
    private List<String> titles(Class<? extends Fragment> page) {
        ListView list = list(page).getListView();
        // The list's adapter is a HeaderViewListAdapter, and its wrapped adapter holds only data
        // rows, so no footer subtraction is needed here.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built with getView and its text_name is read, so the titles come in
            // adapter order whether on screen or not.
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.text_name)).getText().toString());
        }
        return titles;
    }

    /** The visible texts of a view, joined with "|" */
    private static String texts(View view) {
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView's own text comes first, then the text of each child; "|" goes only between
        // two non-empty parts, so a title, an empty child and 已收藏 give title|已收藏.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            text.append(text.length() > 0 && !child.isEmpty() ? "|" : "").append(child);
        }
        return text.toString();
    }
}
