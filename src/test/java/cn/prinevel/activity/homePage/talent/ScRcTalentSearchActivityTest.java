/*
 * Tests the talent search results reached from the talent screen's search icon. search() types a
 * keyword, taps the talent suggestion, checks the intent's type extra, opens the results and
 * stores their list in m_listView, so rows() works only after search has run. The tests cover one
 * match that opens its detail, no match, and a blank keyword that pages through all talents.
 */
package cn.prinevel.activity.homePage.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScRcTalentSearchActivityTest {

    /**
     * Set by search(); null until a test calls it.
     */
    private ListView m_listView;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /** From the talent section's search icon, types the keyword and taps 找双创人才. */
    private Activity search(String keyword) {
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "人才通");
        Activity talent = AppHost.openNext();
        talent.findViewById(R.id.base_image_right1).performClick();
        Activity search = AppHost.openNext();
        ((EditText) search.findViewById(R.id.edit_search)).setText(keyword);
        // Waits for the suggestion row before tapping it.
        assertTrue(AppHost.waitForText(search, "找双创人才:"));
        AppHost.clickText(search, "找双创人才:");
        // The results screen is opened by hand from the captured intent after its type extra is
        // checked.
        Intent intent = AppHost.nextStarted();
        assertEquals(ScRcTalentSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("双创人才", intent.getStringExtra("type"));
        Activity results = AppHost.open(intent);
        m_listView = ((PullRefreshListView) results.findViewById(R.id.list_news)).getListView();
        return results;
    }

    private ListAdapter rows() {
        return ((HeaderViewListAdapter) m_listView.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void keywordFindsTheTalentAndOpensItsDetail() {
        Activity results = search("何");
        assertTrue(AppHost.waitForText(results, "何静"));
        // The keyword matches exactly one talent.
        assertEquals(1, rows().getCount());

        AppHost.clickText(results, "何静");
        Intent detail = AppHost.nextStarted();
        assertEquals(ScRcTalentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("rc02", detail.getStringExtra("scid"));
    }

    @Test
    public void unknownKeywordShowsNoTalent() {
        Activity results = search("无此人");
        // Waits until the results list is shown so the count is read after the search has
        // answered.
        assertTrue(AppHost.waitFor(() -> results.findViewById(R.id.list_news).isShown()));
        assertEquals(0, rows().getCount());
    }

    @Test
    public void blankKeywordListsEveryTalentPageByPage() {
        // A single space as keyword lists every talent: 10 first, then 12 after scrolling past
        // index 9.
        search(" ");
        assertTrue(AppHost.waitFor(() -> rows().getCount() == 10));

        m_listView.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        m_listView.scrollListBy(m_listView.getHeight());
        assertTrue(AppHost.waitFor(() -> rows().getCount() == 12));
    }
}
