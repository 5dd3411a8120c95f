/*
 * Tests the expert list reached through the talent pool tab's more link: its default area, paging,
 * filter popups, row navigation and send button. Each filter header opens a popup whose lists are
 * tapped by matching a row's whole text; the area filter has two lists, a province list then a
 * city list, tapped in that order. Filters stay in effect between calls within a test, so each
 * expected name list is the result of every choice made so far. Names are read from the unwrapped
 * adapter, not from on-screen children.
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
import cn.prinevel.activity.homePage.technology.ExpertViewActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpertActivityTest {

    private Activity m_experts;
    private ListView m_listView;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "人才通");
        Activity talent = AppHost.openNext();
        AppHost.clickText(talent, "人才库");
        // A name from the expert preview shows the tab's data has arrived before its more link is
        // tapped.
        assertTrue(AppHost.waitForText(talent, "钱卫东"));
        talent.findViewById(R.id.text_expert_more).performClick();
        m_experts = AppHost.openNext();
        m_listView = ((PullRefreshListView) m_experts.findViewById(R.id.list_expert)).getListView();
        assertTrue(AppHost.waitFor(() -> rows().getCount() > 0));
    }

    private ListAdapter rows() {
        return ((HeaderViewListAdapter) m_listView.getAdapter()).getWrappedAdapter();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows().getCount(); i++) {
            names.add(((TextView) rows().getView(i, null, m_listView).findViewById(R.id.text_name)).getText().toString());
        }
        return names;
    }

    /**
     * Joins the text of every TextView under the view, depth first in child order; any other leaf
     * view adds "". A row holding TextViews "A" and "B" gives "AB", so a row matches only when its
     * full text equals the value.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Taps the row of a popup's list that shows this text. */
    private static void tapRow(ListView list, String value) {
        // Settles pending work first so the popup's adapter holds its loaded options before it is
        // searched.
        AppHost.settle();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (value.equals(text(row))) {
                // The click passes the adapter's own item id along with the position.
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        // A missing option fails the test here, naming the value, instead of leaving the filter
        // unchanged.
        throw new AssertionError("no row " + value);
    }

    /** Opens the filter under this header and taps the value in each of the popup's lists in turn. */
    private List<String> filter(int header, int[] lists, String... values) {
        // lists[i] is the list tapped for values[i], so lists must hold at least as many ids as
        // values are given.
        m_experts.findViewById(header).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Showing right after the header tap confirms it opened the popup getLatestPopupWindow
        // returned.
        assertTrue(popup.isShowing());
        for (int i = 0; i < values.length; i++) {
            tapRow((ListView) popup.getContentView().findViewById(lists[i]), values[i]);
        }
        // The last tap must close the popup; a choice that leaves it open fails here.
        assertFalse(popup.isShowing());
        // Then waits for the loading dialog of the new query to close before the names are read.
        AppHost.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
        return names();
    }

    /**
     * Single-list filters keep their options in R.id.list_view.
     */
    private List<String> filter(int header, String value) {
        return filter(header, new int[]{R.id.list_view}, value);
    }

    @Test
    public void defaultAreaExpertsPageOnScroll() {
        assertEquals("太仓市", ((TextView) m_experts.findViewById(R.id.text_area)).getText().toString());
        assertEquals(10, rows().getCount());
        assertEquals("沈立群", names().get(0));

        // Index 9 is the last of the 10 first-page rows; scrolling past it loads a page of 2,
        // giving 12.
        m_listView.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        m_listView.scrollListBy(m_listView.getHeight());
        assertTrue(AppHost.waitFor(() -> rows().getCount() == 12));
        assertEquals(Arrays.asList("孔亮", "严明"), names().subList(10, 12));
    }

    @Test
    public void fieldTitleAndTypeFiltersNarrowTheList() {
        assertEquals(Arrays.asList("杨慧", "孔亮"), filter(R.id.layout_region, "新材料"));
        // The title filter narrows the field's 2 experts to 1, and its header then shows the
        // chosen value.
        assertEquals(Arrays.asList("杨慧"), filter(R.id.layout_expert, "正高级"));
        assertEquals("正高级", ((TextView) m_experts.findViewById(R.id.text_expert)).getText().toString());
        assertEquals(Arrays.asList("杨慧"), filter(R.id.layout_type, "科研院所专家"));

        // Resetting only the field to 全部 keeps the title and type choices, so 2 experts match, and
        // the field header falls back to its 领域 label.
        assertEquals(Arrays.asList("杨慧", "施洋"), filter(R.id.layout_region, "全部"));
        assertEquals("领域", ((TextView) m_experts.findViewById(R.id.text_region)).getText().toString());
    }

    @Test
    public void aFilterWithoutMatchesEmptiesTheList() {
        assertEquals(Arrays.asList("杨慧", "孔亮"), filter(R.id.layout_region, "新材料"));
        // A type with no match among the field's 2 experts leaves the list empty rather than
        // keeping the old rows.
        assertEquals(new ArrayList<String>(), filter(R.id.layout_type, "高校专家"));
    }

    @Test
    public void areaFilterShowsAnotherCitysExperts() {
        // The province must be tapped in the parent list before its city in the sub list; the area
        // header then shows the city.
        List<String> names = filter(R.id.layout_area, new int[]{R.id.list_parent, R.id.list_sub}, "江苏省", "南京市");
        assertEquals(Arrays.asList("王芳", "赵一鸣"), names);
        assertEquals("南京市", ((TextView) m_experts.findViewById(R.id.text_area)).getText().toString());
    }

    @Test
    public void anExpertOpensItsView() {
        AppHost.clickText(m_experts, "沈立群");
        Intent view = AppHost.nextStarted();
        assertEquals(ExpertViewActivity.class.getName(), view.getComponent().getClassName());
        // The view receives the expert id as a string extra and the user id as a long extra.
        assertEquals("7001", view.getStringExtra("expertid"));
        assertEquals(20001L, view.getLongExtra("userid", 0));
    }

    @Test
    public void sendingANoticeNeedsLoginAndRecipientsThatRowsCannotGive() {
        // While logged out, the send button starts the login screen.
        m_experts.findViewById(R.id.image_send).performClick();
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        AppHost.login();
        // Logged in but with no recipient chosen, the button only shows a toast asking for
        // recipients.
        m_experts.findViewById(R.id.image_send).performClick();
        assertEquals("请选择要发送的收件人", ShadowToast.getTextOfLatestToast());
    }
}
