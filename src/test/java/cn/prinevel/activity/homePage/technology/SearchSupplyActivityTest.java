/*
 * Exercises 技术通's search screen, reached through the right-hand header image of the 技术通 screen.
 * Each test types a keyword, taps one of the two category rows and opens the result screen that
 * the row started. The search helper checks the started screen class and the key extra before
 * opening it. titles reads row names out of the list's wrapped adapter, and open taps a row and
 * returns the Intent it started. The cases cover paging, requirements, an empty result, and a
 * favourite that the detail passes back through its activity result.
 */
package cn.prinevel.activity.homePage.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** 技术通's search: a keyword typed in SearchActivity, then 找技术供应 or 找技术需求 lists the web search's matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchSupplyActivityTest {

    /**
     * The search input screen opened in setUp; search() types into it and taps its rows.
     */
    private Activity m_search;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "技术通");
        // The search screen is opened through this header image, not a text row, so it is tapped
        // by id.
        AppHost.openNext().findViewById(R.id.base_image_right1).performClick();
        m_search = AppHost.openNext();
    }

    @Test
    public void supplySearchListsTheMatchesPageByPageAndOpensOne() {
        Activity result = search("技术", "找技术供应:", SearchSupplyActivity.class);
        // The first page holds 10 rows, and the check waits because they arrive after the screen
        // opens.
        assertTrue(AppHost.waitFor(() -> titles(result).size() == 10));
        assertEquals("高精度伺服驱动控制技术", titles(result).get(0));
        // This title contains the keyword and is listed by the requirement search, so a supply
        // search must filter by type and not only by text.
        assertFalse("a requirement", titles(result).contains("寻求锂电池热失控预警技术"));
        ListView list = list(result).getListView();
        list.setSelection(list.getCount() - 2); // the last row; the footer after it can't be selected
        // Selecting the last row loads the next page; one more match takes the list from 10 to 11
        // rows.
        assertTrue(AppHost.waitFor(() -> titles(result).size() == 11));
        assertEquals("高效节能电机控制技术", titles(result).get(10));

        // Position 10 is the row loaded with the second page; its Intent names the detail screen,
        // the item id and the type supply.
        Intent detail = open(result, 10);
        assertEquals(TechnologyViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("te38", detail.getStringExtra("technologyid"));
        assertEquals("supply", detail.getStringExtra("technologytype"));
    }

    @Test
    public void aFavouriteSetInTheDetailShowsInTheSearchListOnReturn() {
        // Logged out, the favourite tap starts the login screen instead, so the test logs in
        // first.
        AppHost.login();
        Activity result = search("聚乳酸", "找技术供应:", SearchSupplyActivity.class);
        assertTrue(AppHost.waitFor(() -> titles(result).size() == 1));
        Intent started = open(result, 0);
        Activity detail = AppHost.open(started);
        assertTrue(AppHost.waitForText(detail, "可降解聚乳酸改性技术"));
        detail.findViewById(R.id.layout_favorite).performClick();
        // The icon's source resource switching to icon_collect_true shows the toggle completed.
        assertTrue(AppHost.waitFor(() -> shadowOf(((ImageView) detail.findViewById(R.id.image_favorite))
                .getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_true));
        detail.onBackPressed();
        // The detail's result code and Intent are handed back by hand, matched to the Intent that
        // started it, as onActivityResult would receive them.
        shadowOf(result).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ListView list = list(result).getListView();
        // The row marks a favourite by showing linear_add_comment, which shows only after the
        // result above is received.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.linear_add_comment).getVisibility());
    }

    @Test
    public void requirementSearchListsRequirementsAndOpensTheirDetail() {
        Activity result = search("技术", "找技术需求:", SearchRequrieActivity.class);
        // The requirement screen loads asynchronously too, so the test waits for any row before
        // comparing.
        assertTrue(AppHost.waitFor(() -> !titles(result).isEmpty()));
        // Exactly these two requirements, in this order, match the keyword.
        assertEquals(Arrays.asList("寻求锂电池热失控预警技术", "寻找医用导管表面涂层技术"), titles(result));

        // Position 1 is the second requirement, whose Intent carries te10 and the type require.
        Intent started = open(result, 1);
        assertEquals("te10", started.getStringExtra("technologyid"));
        assertEquals("require", started.getStringExtra("technologytype"));
        Activity detail = AppHost.open(started);
        assertTrue(AppHost.waitForText(detail, "寻找医用导管表面涂层技术"));
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("技术需求", "医疗器械", "20万元")));
    }

    @Test
    public void aKeywordWithNoMatchListsNothing() {
        Activity result = search("量子", "找技术供应:", SearchSupplyActivity.class);
        // Nothing can be waited for on an empty result, so a fixed 1000 ms idle gives a late
        // response time to appear.
        AppHost.idle(1000);
        assertEquals(Collections.emptyList(), titles(result));
        // An empty result is not an error; the error text stays hidden.
        assertEquals(View.GONE, result.findViewById(R.id.base_text_error).getVisibility());
    }

    /** Types the keyword and taps the category row; opens the search screen that the tap started */
    private Activity search(String keyword, String row, Class<? extends Activity> screen) {
        ((EditText) m_search.findViewById(R.id.edit_search)).setText(keyword);
        // Lets work queued by the text change run before the row is tapped.
        AppHost.idle(100);
        AppHost.clickText(m_search, row);
        Intent started = AppHost.nextStarted();
        // Each category row must start its own result screen and pass the typed keyword unchanged
        // as key.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(keyword, started.getStringExtra("key"));
        return AppHost.open(started);
    }

    private static Intent open(Activity result, int position) {
        ListView list = list(result).getListView();
        // performItemClick needs a row view, so one is built from the adapter; the position
        // doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppHost.nextStarted();
    }

    private static PullRefreshListView list(Activity result) {
        // Both result screens keep their list under expert_search, so one helper serves either.
        return (PullRefreshListView) result.findViewById(R.id.expert_search);
    }

    /** The titles the list shows, without the keyword's highlight */
    private static List<String> titles(Activity result) {
        ListView list = list(result).getListView();
        // The ListView's adapter wraps the data adapter with header and footer views; reading the
        // wrapped one counts only data rows, not the loading footer.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // toString on the shown text drops any highlight spans and leaves the plain title.
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.text_name)).getText().toString());
        }
        return titles;
    }
}
