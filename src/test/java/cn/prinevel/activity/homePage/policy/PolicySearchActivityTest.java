/*
 * Drives the policy search from the home tab. setUp walks to the search screen before each test
 * and keeps it in m_search; search() types a keyword into it and taps one category row, and each
 * test opens the Intent that tap started. Result screens are read through titles(), which reads
 * only the adapter's own rows. The declaration and interpretation results are followed into their
 * detail screens by the extras they pass, and the last test checks that no match and a blank
 * keyword both end in an empty list with the error view hidden.
 */
package cn.prinevel.activity.homePage.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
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

/** 政策通's search: a keyword typed in SearchActivity, then a category row opens the search screen. */
@RunWith(RobolectricTestRunner.class)
public class PolicySearchActivityTest {

    /**
     * The search screen reached in setUp; search() types into it and taps its rows, so it must be
     * set before any test body runs.
     */
    private Activity m_search;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "政策通");
        // The right-hand title-bar image of the 政策通 screen starts the search screen, which becomes
        // the next activity opened.
        AppHost.openNext().findViewById(R.id.base_image_right1).performClick();
        m_search = AppHost.openNext();
    }

    @Test
    public void declarationSearchListsTheMatchesPageByPageAndOpensOne() {
        // The declaration row passes its category as the "type" extra, and the news view opened
        // from its results gets that same type.
        Intent started = search("申报", "找申报快讯:");
        assertEquals(PolicySearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("申报快讯", started.getStringExtra("type"));
        Activity result = AppHost.open(started);
        // The first page brings 10 titles, with the newest declaration at index 0.
        assertTrue(AppHost.waitFor(() -> titles(result).size() == 10));
        assertEquals("关于组织申报2025年度苏州市科技计划项目的通知", titles(result).get(0));

        ListView list = list(result).getListView();
        list.setSelection(list.getCount() - 2); // the last row; the footer after it can't be selected
        // Selecting the last row loads the next page, which adds 3 rows: 10 + 3 = 13, so the last
        // one sits at index 12.
        assertTrue(AppHost.waitFor(() -> titles(result).size() == 13));
        assertEquals("太仓市2025年度现代农业项目申报通知", titles(result).get(12));

        // getView and performItemClick use the list's own adapter, which also holds any header, so
        // position 4 is counted in that wrapped adapter.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        Intent view = AppHost.nextStarted();
        assertEquals(NewsViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("1711", view.getStringExtra("newsid"));
        assertEquals("申报快讯", view.getStringExtra("type"));
    }

    @Test
    public void latestPolicySearchListsPolicyNewsOnly() {
        // The keyword that matches an interpretation lists only one policy title under this row,
        // so interpretations are not mixed in.
        Activity result = AppHost.open(search("科技创新券", "找最新政策:"));
        assertTrue(AppHost.waitFor(() -> !titles(result).isEmpty()));
        assertEquals(Arrays.asList("太仓市科技创新券管理办法（修订）"), titles(result));
    }

    @Test
    public void interpretationSearchListsInterpretationsAndOpensOne() {
        // The interpretation row opens a different result screen class from the declaration and
        // latest-policy rows.
        Intent started = search("科技创新券", "找政策解读:");
        assertEquals(SearchInterpretationActivity.class.getName(), started.getComponent().getClassName());
        Activity result = AppHost.open(started);
        assertTrue(AppHost.waitFor(() -> !titles(result).isEmpty()));
        assertEquals(Arrays.asList("图解：太仓市科技创新券使用办法"), titles(result));

        ListView list = list(result).getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent view = AppHost.nextStarted();
        assertEquals(NewsInterpretationViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("1025", view.getStringExtra("newsid"));
    }

    @Test
    public void noMatchOrABlankKeywordListsNothing() {
        Activity none = AppHost.open(search("量子", "找申报快讯:"));
        // An empty list gives waitFor nothing to wait for, so the test lets pending work finish
        // before reading it.
        AppHost.settle();
        assertEquals(Collections.emptyList(), titles(none));
        assertEquals(View.GONE, none.findViewById(R.id.base_text_error).getVisibility());

        // search() asserts that the "key" extra is exactly "  ", so the blank keyword reaches the
        // result screen untrimmed and the screen itself lists nothing.
        Activity blank = AppHost.open(search("  ", "找政策解读:"));
        AppHost.settle();
        assertEquals(Collections.emptyList(), titles(blank));
        assertEquals(View.GONE, blank.findViewById(R.id.base_text_error).getVisibility());
    }

    /** Types the keyword, taps the category row; returns the Intent that the tap started */
    private Intent search(String keyword, String row) {
        ((EditText) m_search.findViewById(R.id.edit_search)).setText(keyword);
        // Gives the screen 100 of idle time after typing so the tapped row sees the new keyword.
        AppHost.idle(100);
        AppHost.clickText(m_search, row);
        Intent started = AppHost.nextStarted();
        // Every search checks that the keyword passes through unchanged as the "key" extra.
        assertEquals(keyword, started.getStringExtra("key"));
        return started;
    }

    private static PullRefreshListView list(Activity result) {
        return (PullRefreshListView) result.findViewById(R.id.list_search_result);
    }

    private static List<String> titles(Activity result) {
        ListView list = list(result).getListView();
        // Unwraps the HeaderViewListAdapter so header and footer views are not counted; the cast
        // fails if the list's adapter is not wrapped.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built by getView with no recycled view, so the list follows the
            // adapter's current data in its order.
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.text_name)).getText().toString());
        }
        return titles;
    }
}
