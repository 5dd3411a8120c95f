/*
 * Drives the 技术通 host screen opened from the home grid, whose two fragments hold the technology
 * supply list and the achievement list, and follows rows into their detail screens. openTechnology
 * taps the grid item, stores the host in m_tech and waits until both fragments have rows, so each
 * test begins with loaded lists. Tests call it again mid-test to get a freshly loaded host after
 * logging in or after changing a favourite. Helpers find a fragment by class in the host's
 * fragment manager, reach its list_news list, read titles from the wrapped adapter, choose filter
 * popup rows by their text and flatten a row's visible texts into one string.
 */
package cn.prinevel.activity.homePage.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.server.ScienceDetailActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 技术通 from the home grid: the supply list with its filters, the achievements, and the technology detail. */
@RunWith(RobolectricTestRunner.class)
public class TechnologyNewActivityTest {

    /**
     * Kept so openTechnology can tap the grid item again for a fresh host.
     */
    private Activity m_home;
    /**
     * The current host; replaced each time openTechnology runs, and fragment lookups always read
     * this one.
     */
    private TechnologyNewActivity m_tech;

    @Before
    public void setUp() {
        TestServer.reset();
        m_home = AppHost.openTab("home");
        openTechnology();
    }

    private void openTechnology() {
        AppHost.clickText(m_home, "技术通");
        m_tech = (TechnologyNewActivity) AppHost.openNext();
        // Both fragments load on their own, so the wait lasts until each has at least one row.
        assertTrue(AppHost.waitFor(() -> !titles(TechnologySupplyFragment.class).isEmpty()
                && !titles(TechAchivementFragment.class).isEmpty()));
    }

    @Test
    public void hostShowsTaicangSupplyAndAchievementsOnTwoTabs() {
        List<String> supply = titles(TechnologySupplyFragment.class);
        // The first supply page holds 10 rows; an entry from another district and a requirement
        // are both left out.
        assertEquals(10, supply.size());
        assertEquals("高精度伺服驱动控制技术", supply.get(0));
        assertFalse("another district", supply.contains("仓储AGV调度算法"));
        assertFalse("a requirement", supply.contains("求购注塑件自动去毛刺方案"));
        List<String> shows = titles(TechAchivementFragment.class);
        // The achievement list's first page holds 8 rows.
        assertEquals(8, shows.size());
        assertEquals("技术成果：高精度伺服驱动器", shows.get(0));

        // Shows the achievement tab before tapping one of its rows.
        AppHost.clickText(m_tech, "科技成果展示");
        Intent started = open(TechAchivementFragment.class, 0);
        assertEquals(ScienceDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ss61", started.getStringExtra("id"));
        // The detail learns which kind of item to load from the tag extra, alongside the item id.
        assertEquals("kjcgzs", started.getStringExtra("tag"));
        Activity detail = AppHost.open(started);
        assertTrue(AppHost.waitForText(detail, "技术成果：高精度伺服驱动器"));
        assertTrue(AppHost.texts(detail).contains("技术成果展示详情"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfEachList() {
        scrollToTheEnd(TechnologySupplyFragment.class);
        // Each list grows by its next page: supply from 10 to 12 rows here, achievements from 8 to
        // 9 below.
        assertTrue(AppHost.waitFor(() -> titles(TechnologySupplyFragment.class).size() == 12));
        assertEquals("工业机器人视觉引导技术", titles(TechnologySupplyFragment.class).get(11));
        // Switches tabs so the achievement list is the one on screen when it is scrolled.
        AppHost.clickText(m_tech, "科技成果展示");
        scrollToTheEnd(TechAchivementFragment.class);
        assertTrue(AppHost.waitFor(() -> titles(TechAchivementFragment.class).size() == 9));
    }

    @Test
    public void industryFilterRefetchesWithTheIndustryChosenAndEmptiesOnNoMatch() {
        // The layout_region header offers the industry choices, and its label takes the chosen
        // name.
        filter(R.id.layout_region, "装备制造");
        assertTrue(AppHost.waitFor(() -> titles(TechnologySupplyFragment.class)
                .equals(Arrays.asList("高端数控机床精度补偿技术", "工业机器人视觉引导技术"))));
        assertEquals("装备制造", label(R.id.text_region));

        filter(R.id.layout_region, "现代农业");
        // An industry with no entries empties the list rather than keeping the previous rows.
        assertTrue(AppHost.waitFor(() -> titles(TechnologySupplyFragment.class).isEmpty()));
    }

    @Test
    public void typeFilterRefetchesWithTheTypeChosen() {
        // The type filter narrows the same first page down to the single 新技术 entry.
        filter(R.id.layout_type, "新技术");
        assertTrue(AppHost.waitFor(() -> titles(TechnologySupplyFragment.class)
                .equals(Arrays.asList("高端数控机床精度补偿技术"))));
        assertEquals("新技术", label(R.id.text_type));
    }

    @Test
    public void areaFilterForAllProvincesListsEveryDistrict() {
        // Choosing 全部 lifts the area limit, so the other district's entry appears and the label
        // returns to 地域.
        filter(R.id.layout_area, "全部");
        assertTrue(AppHost.waitFor(() -> titles(TechnologySupplyFragment.class).contains("仓储AGV调度算法")));
        assertEquals("地域", label(R.id.text_area));
    }

    @Test
    public void detailShowsTheSupplyWithHiddenContactAndTheListCountsTheView() {
        Intent started = open(TechnologySupplyFragment.class, 0);
        assertEquals("te01", started.getStringExtra("technologyid"));
        assertEquals("supply", started.getStringExtra("technologytype"));
        // Logged out, the row reports isCollection 0; the default -1 would expose a missing extra.
        assertEquals(0L, started.getLongExtra("isCollection", -1));
        Activity detail = AppHost.open(started);
        assertTrue(AppHost.waitForText(detail, "高精度伺服驱动控制技术"));
        List<String> texts = AppHost.texts(detail);
        // Logged out, the contact part is replaced by 仅好友可见.
        assertTrue(texts.containsAll(Arrays.asList("技术供应", "浏览次数: 61", "智能制造", "工业自动化", "技术转让", "仅好友可见")));

        detail.findViewById(R.id.layout_call).performClick();
        // With the contact hidden, calling is refused by a toast and nothing is dialled.
        assertEquals("添加好友后才可以给对方打电话", ShadowToast.getTextOfLatestToast());
        detail.onBackPressed();
        // idle(0) runs the work queued by the back press so the row can show the updated count.
        AppHost.idle(0);
        // The row then shows the same view count, 61, as the detail did.
        assertTrue(rowText(0).contains("浏览 61"));
    }

    @Test
    public void aFriendsSupplyShowsTheContactAndDials() {
        AppHost.login();
        // The host is reopened after login so both lists are fetched again as the logged-in user.
        openTechnology();
        Activity detail = AppHost.open(open(TechnologySupplyFragment.class, 0));
        assertTrue(AppHost.waitForText(detail, "高精度伺服驱动控制技术"));
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("李华", "0512-53500002", "13900000002", "lihua@example.com")));

        detail.findViewById(R.id.layout_call).performClick();
        // The call button starts an Intent whose data is a tel: URI of the shown telephone.
        assertEquals("tel:0512-53500002", AppHost.nextStarted().getDataString());

        Activity hidden = AppHost.open(open(TechnologySupplyFragment.class, 1));
        assertTrue(AppHost.waitForText(hidden, "可降解聚乳酸改性技术"));
        // Row 1's telephone shows as 未公开, so the call below falls back to the mobile number.
        assertTrue(AppHost.texts(hidden).containsAll(Arrays.asList("未公开", "13900000002")));
        hidden.findViewById(R.id.layout_call).performClick();
        assertEquals("a hidden telephone dials the mobile", "tel:13900000002", AppHost.nextStarted().getDataString());
    }

    @Test
    public void favouriteNeedsLoginThenTogglesOnTheServer() {
        Activity detail = AppHost.open(open(TechnologySupplyFragment.class, 1));
        assertTrue(AppHost.waitForText(detail, "可降解聚乳酸改性技术"));
        // Logged out, the favourite tap starts the login screen with mark login instead of
        // changing anything.
        detail.findViewById(R.id.layout_favorite).performClick();
        Intent login = AppHost.nextStarted();
        assertEquals(LoginActvity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("mark"));

        AppHost.login();
        detail.findViewById(R.id.layout_favorite).performClick();
        // After login the same tap sets the favourite; the test waits for the icon to become
        // icon_collect_true.
        assertTrue(AppHost.waitFor(() -> favouriteIcon(detail) == R.mipmap.icon_collect_true));
        // A fresh host refetches the list, so row 1 shows whatever favourite state the server now
        // holds.
        openTechnology();
        assertTrue("the list reads the favourite back", rowText(1).contains("icon_collect_true"));

        detail.findViewById(R.id.layout_favorite).performClick();
        // A second tap clears the favourite, and the icon goes back to ic_store.
        assertTrue(AppHost.waitFor(() -> favouriteIcon(detail) == R.mipmap.ic_store));
        openTechnology();
        assertFalse(rowText(1).contains("icon_collect_true"));
    }

    @Test
    public void callAndChatAreRefusedOnOnesOwnEntryWhichShowsTheContact() {
        AppHost.login();
        // Logged in, filtering to 装备制造 leaves two rows, and the second is the user's own entry.
        filter(R.id.layout_region, "装备制造");
        assertTrue(AppHost.waitFor(() -> titles(TechnologySupplyFragment.class).size() == 2));
        Activity detail = AppHost.open(open(TechnologySupplyFragment.class, 1));
        assertTrue(AppHost.waitForText(detail, "工业机器人视觉引导技术"));
        // Own entries show the full contact details.
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("小周", "13800000001", "zhouming@example.com")));

        detail.findViewById(R.id.layout_call).performClick();
        assertEquals("不能给自己打电话", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.layout_im).performClick();
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSupplysWebPage() {
        Activity detail = AppHost.open(open(TechnologySupplyFragment.class, 0));
        assertTrue(AppHost.waitForText(detail, "高精度伺服驱动控制技术"));
        detail.findViewById(R.id.base_image_right1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first item of the share dialog sends through a system chooser.
        shadowOf(dialog).clickOnItem(0);
        Intent chooser = AppHost.nextStarted();
        // The chooser carries the real ACTION_SEND Intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the web base URL, the detail path and the item id, te01.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Cmd.HttpWebUrl + "App/JsSupplyDetail/te01"));
    }

    private int favouriteIcon(Activity detail) {
        ImageView image = (ImageView) detail.findViewById(R.id.image_favorite);
        // Compares the drawable's source resource id, since the ImageView gives no other way to
        // tell the two icons apart.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Taps the header of the supply list and chooses the row that shows this text in the popup */
    private void filter(int id, String text) {
        // The filter headers live in the supply fragment's view, not in the host's.
        fragment(TechnologySupplyFragment.class).getView().findViewById(id).performClick();
        // Lets the popup open before it is looked up.
        AppHost.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Searches every ListView in the popup, in layout order, and taps the first row whose
        // flattened text equals the label exactly.
        for (ListView list : lists(popup.getContentView(), new ArrayList<>())) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).equals(text)) {
                    list.performItemClick(row, i, i);
                    // idle(0) runs the work the tap queued, such as the refetch, before returning.
                    AppHost.idle(0);
                    return;
                }
            }
        }
        // Reached only when no list in the popup has a matching row.
        throw new AssertionError("the popup has no row " + text);
    }

    private static List<ListView> lists(View view, List<ListView> found) {
        // A ListView is collected but not searched further; other ViewGroups are walked
        // depth-first and other views are ignored.
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        // Returns the same list it was given, now holding every ListView found.
        return found;
    }

    private String label(int id) {
        // Reads a filter header's current label, which the filter updates after a choice.
        return ((TextView) fragment(TechnologySupplyFragment.class).getView().findViewById(id)).getText().toString();
    }

    private void scrollToTheEnd(Class<? extends Fragment> page) {
        // With 10 rows and one footer, getCount is 11, so index 9, the last row, is selected.
        ListView list = list(page).getListView();
        list.setSelection(list.getCount() - 2); // the last row; the footer after it can't be selected
    }

    /** Taps a row of a tab's list; returns the Intent that the tap started */
    private Intent open(Class<? extends Fragment> page, int position) {
        ListView list = list(page).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppHost.nextStarted();
    }

    private Fragment fragment(Class<? extends Fragment> page) {
        // Returns the first fragment of that class that the host's manager holds; fails the test
        // if there is none.
        for (Fragment fragment : m_tech.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private PullRefreshListView list(Class<? extends Fragment> page) {
        // Both fragments keep their list under list_news.
        return (PullRefreshListView) fragment(page).getView().findViewById(R.id.list_news);
    }

    private List<String> titles(Class<? extends Fragment> page) {
        ListView list = list(page).getListView();
        // Unwraps the header and footer adapter so the loading footer is not counted as a row.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.text_name)).getText().toString());
        }
        return titles;
    }

    /** The visible texts of a supply row, and the name of its favourite image when that shows */
    private String rowText(int position) {
        ListView list = list(TechnologySupplyFragment.class).getListView();
        View row = list.getAdapter().getView(position, null, list);
        ImageView favourite = (ImageView) row.findViewById(R.id.image_favorite);
        // For example, a favourite row gives its texts followed by |icon_collect_true; a row with
        // the image hidden gives its texts alone.
        return texts(row) + (favourite.getVisibility() == View.VISIBLE
                ? "|" + m_tech.getResources().getResourceEntryName(shadowOf(favourite.getDrawable()).getCreatedFromResId()) : "");
    }

    private static String texts(View view) {
        // A view that is not VISIBLE adds nothing, and neither does any child under it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView's own text comes first; other views start empty.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            // A | is placed only between two non-empty parts, so a visible A and B give A|B and
            // empty children leave no stray bars.
            text.append(text.length() > 0 && !child.isEmpty() ? "|" : "").append(child);
        }
        return text.toString();
    }
}
