/*
 * Tests the experience tab of the talent screen: its first page, paging on scroll, and opening an
 * entry. setUp switches to the tab, finds the experience fragment's list among the activity's
 * fragments and waits for rows; title() builds one row view to read its title. The open test
 * follows the started intent into the article detail screen and checks the title is shown there.
 */
package cn.prinevel.activity.homePage.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.server.ScienceDetailActivity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScShowExperienceFragmentTest {

    private Activity m_talent;
    private ListView m_listView;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "人才通");
        m_talent = AppHost.openNext();
        AppHost.clickText(m_talent, "创业经验");
        // If no fragment matches, m_listView stays null and the wait in setUp throws.
        for (Fragment fragment : ((FragmentActivity) m_talent).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScShowExperienceFragment) {
                m_listView = ((PullRefreshListView) fragment.getView().findViewById(R.id.list_news)).getListView();
            }
        }
        assertTrue(AppHost.waitFor(() -> rows().getCount() > 0));
    }

    private ListAdapter rows() {
        return ((HeaderViewListAdapter) m_listView.getAdapter()).getWrappedAdapter();
    }

    private String title(int position) {
        // A null convertView builds the row even when it is off screen.
        return ((TextView) rows().getView(position, null, m_listView).findViewById(R.id.text_name)).getText().toString();
    }

    @Test
    public void experiencesComeFromTheServerAndPageOnScroll() {
        assertEquals(8, rows().getCount());
        assertEquals("从车间技术员到创业者的十年", title(0));

        // Index 7 is the last of the 8 first-page rows; the next page adds 1, giving 9.
        m_listView.setSelection(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        m_listView.scrollListBy(m_listView.getHeight());
        assertTrue(AppHost.waitFor(() -> rows().getCount() == 9));
        assertEquals("海外归国创业的那些事", title(8));
    }

    @Test
    public void anExperienceOpensInTheArticleDetail() {
        AppHost.clickText(m_talent, "初创企业如何找到第一批客户");
        Intent intent = AppHost.nextStarted();
        assertEquals(ScienceDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The entry's id and a tag are passed as string extras.
        assertEquals("ss53", intent.getStringExtra("id"));
        assertEquals("cyjyfx", intent.getStringExtra("tag"));

        // The detail is opened by hand from the intent and must show the same title.
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitForText(detail, "初创企业如何找到第一批客户"));
        assertTrue(AppHost.texts(detail).contains("创业经验分享详情"));
    }
}
