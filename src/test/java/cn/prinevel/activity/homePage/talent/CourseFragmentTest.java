/*
 * Drives the online-course tab of the talent screen through the app's own navigation and checks
 * its list against the test server's data. setUp reaches the tab, finds the course fragment's view
 * and its pull-to-refresh list, and waits for the first page. The helpers read titles from the
 * unwrapped adapter, work the filter popups and open a row's more-panel. Filters are chosen one
 * after another within a test, so each asserted list reflects every filter picked so far.
 */
package cn.prinevel.activity.homePage.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    private Activity m_talent;
    /**
     * Root view of the course fragment, taken from the fragment manager in setUp; it stays null if
     * no CourseFragment is attached, and the list lookup then throws.
     */
    private View m_course;
    private ListView m_listView;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "人才通");
        m_talent = AppHost.openNext();
        AppHost.clickText(m_talent, "在线课堂");
        // Scans every fragment of the activity's support manager; if several were CourseFragments,
        // the last one's view would be kept.
        for (Fragment fragment : ((FragmentActivity) m_talent).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CourseFragment) {
                m_course = fragment.getView();
            }
        }
        m_listView = ((PullRefreshListView) m_course.findViewById(R.id.list_view)).getListView();
        // Setup fails unless the first page arrives, so every test starts with rows loaded.
        assertTrue(AppHost.waitFor(() -> rows().getCount() > 0));
    }

    /**
     * The cast holds because the pull-to-refresh list carries header or footer views, which makes
     * ListView wrap its adapter; unwrapping keeps those views out of the counts and positions.
     */
    private ListAdapter rows() {
        return ((HeaderViewListAdapter) m_listView.getAdapter()).getWrappedAdapter();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so rows
            // scrolled off screen are read as well as visible ones.
            titles.add(((TextView) rows().getView(i, null, m_listView).findViewById(R.id.text_name)).getText().toString());
        }
        return titles;
    }

    /** Taps a filter, then the popup's row with this text; returns the titles the list then shows. */
    private List<String> filter(int header, String value) {
        m_course.findViewById(header).performClick();
        // Uses Robolectric's record of the most recently shown popup, so the header click must
        // have opened one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        // Waits until the popup's list holds more than one option; the result is ignored, so a
        // timeout still falls through to the search below.
        AppHost.waitFor(() -> list.getAdapter().getCount() > 1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The label is the row's first child; if no row matches, nothing is tapped and the
            // list is read back as it was.
            if (value.equals(((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString())) {
                list.performItemClick(row, i, 0);
                break;
            }
        }
        // Waits for the dialog shown while the filtered page loads to close; no dialog at all
        // counts as done.
        AppHost.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
        return titles();
    }

    /** The row's 更多, then the panel's entry with this id, which must show this text. */
    private static void more(View row, int id, String text) {
        // The entry is looked up inside the same row after the more icon is tapped, and its label
        // is checked before the click, so a wrong id fails here rather than at a later assertion.
        row.findViewById(R.id.image_more).performClick();
        TextView entry = row.findViewById(id);
        assertEquals(text, entry.getText().toString());
        entry.performClick();
    }

    /** The row's 更多 → 分享, then 收藏 in the share dialog. */
    private static void share(View row) {
        more(row, R.id.text_collect, "分享");
        // Position 1 is the second item of the latest alert dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    }

    @Test
    public void coursesComeFromTheServerAndPageOnScroll() {
        // The first page holds 8 courses.
        assertEquals(8, rows().getCount());
        assertEquals("创业从0到1", titles().get(0));

        // Selecting index 7, the last of the 8 rows, and idling 100 ms lets the list lay out
        // before the scroll past its end asks for the next page; a total of 10 means that page
        // added 2.
        m_listView.setSelection(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        m_listView.scrollListBy(m_listView.getHeight());
        assertTrue(AppHost.waitFor(() -> rows().getCount() == 10));
        assertEquals(Arrays.asList("融资路演技巧", "企业合规经营要点"), titles().subList(8, 10));
    }

    @Test
    public void typeAndFeeFiltersNarrowTheCourses() {
        assertEquals(Arrays.asList("创业从0到1", "商业计划书写作", "融资路演技巧"), filter(R.id.text_sort, "创业基础"));
        // The fee filter applies on top of the type filter, narrowing its 3 courses to 2.
        assertEquals(Arrays.asList("创业从0到1", "商业计划书写作"), filter(R.id.text_price, "免费"));
        // Resetting the type to 全部 keeps the fee choice, so 5 free courses of all types remain.
        assertEquals(Arrays.asList("创业从0到1", "商业计划书写作", "小微企业财税实务", "专利申请全流程", "企业合规经营要点"),
                filter(R.id.text_sort, "全部"));
    }

    @Test
    public void rowActionsOpenTheCourseOnlineAndFavouriteOrContactWithLogin() {
        // Laid-out child at index 1; child indexes count any header view the list shows.
        View row = m_listView.getChildAt(1);
        row.findViewById(R.id.text_action).performClick();
        Intent online = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, online.getAction());
        assertEquals("https://mooc.example/course/mc02", online.getDataString());

        // While logged out, both the favourite entry in the share dialog and the contact entry
        // start the login screen instead of acting.
        share(row);
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        more(row, R.id.text_contact, "联系机构");
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // After logging in, the same entries act: favouriting reports success and contact shows
        // its unavailable toast.
        AppHost.login();
        share(row);
        assertTrue(AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        more(row, R.id.text_contact, "联系机构");
        assertEquals("在线交流暂不可用", ShadowToast.getTextOfLatestToast());
    }
}
