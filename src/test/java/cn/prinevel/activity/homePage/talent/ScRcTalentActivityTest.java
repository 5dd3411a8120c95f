/*
 * Tests the full talent list opened from the talent pool tab's more link: its first page, paging
 * on scroll, and the type tabs that reload the list. setUp reaches it through the home screen and
 * waits for the first rows. rows() unwraps the header adapter, and names() builds each row to read
 * its name.
 */
package cn.prinevel.activity.homePage.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScRcTalentActivityTest {

    private Activity m_list;
    private ListView m_listView;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "人才通");
        Activity talent = AppHost.openNext();
        AppHost.clickText(talent, "人才库");
        // The preview must show a talent before the more link is tapped, so the link acts on a
        // loaded tab.
        assertTrue(AppHost.waitForText(talent, "许晨"));
        talent.findViewById(R.id.text_sctalent_more).performClick();
        m_list = AppHost.openNext();
        m_listView = ((PullRefreshListView) m_list.findViewById(R.id.list_rctalent)).getListView();
        assertTrue(AppHost.waitFor(() -> rows().getCount() > 0));
    }

    private ListAdapter rows() {
        return ((HeaderViewListAdapter) m_listView.getAdapter()).getWrappedAdapter();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows().getCount(); i++) {
            // A null convertView builds every row, including those off screen.
            names.add(((TextView) rows().getView(i, null, m_listView).findViewById(R.id.text_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void allTalentsComeFromTheServerAndPageOnScroll() {
        assertEquals(10, rows().getCount());
        assertEquals("许晨", names().get(0));

        // Index 9 is the last of the 10 first-page rows; the scroll past it loads 2 more, giving
        // 12.
        m_listView.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        m_listView.scrollListBy(m_listView.getHeight());
        assertTrue(AppHost.waitFor(() -> rows().getCount() == 12));
        assertEquals(Arrays.asList("罗成", "宋佳"), names().subList(10, 12));
    }

    @Test
    public void typeTabsSendTheirLabelAndAllComesBack() {
        AppHost.clickText(m_list, "创新人才");
        // The tab reloads the list with only its 3 talents instead of filtering the rows already
        // shown.
        assertTrue(AppHost.waitFor(() -> rows().getCount() == 3));
        assertEquals(Arrays.asList("何静", "彭飞", "田园"), names());

        AppHost.clickText(m_list, "全部");
        // 全部 brings back a first page of 10, not the 12 a scrolled list would hold.
        assertTrue(AppHost.waitFor(() -> rows().getCount() == 10));
    }
}
