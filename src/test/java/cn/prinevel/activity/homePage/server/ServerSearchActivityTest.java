/*
 * Checks the keyword searches behind 服务通's search icon. search() walks home → 服务通 → the icon and
 * checks that SearchActivity starts with type 6. It types the keyword, waits for the category
 * list, and taps the row whose text_search_type matches. It then returns the results screen after
 * checking it got the keyword as "key". rows builds a view for every adapter position, so it
 * counts all results, not only laid-out ones. Tests cover a service search opening the detail by
 * id, an organisation search that pages from 10 to 11 and opens an organisation by uid, and a
 * search with no match.
 */
package cn.prinevel.activity.homePage.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.SearchActivity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 服务产品 and 服务机构 searches, from 服务通's search icon. */
@RunWith(RobolectricTestRunner.class)
public class ServerSearchActivityTest {

    private Activity m_search;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /** Home → 服务通 → its search icon → types the keyword → taps the category row */
    private Activity search(String keyword, String row) {
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "服务通"));
        AppHost.clickText(home, "服务通");
        Activity main = AppHost.openNext();
        main.findViewById(R.id.base_image_right1).performClick();
        Intent intent = AppHost.nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing type extra fail rather than pass.
        assertEquals(6, intent.getIntExtra("type", 0));
        m_search = AppHost.open(intent);
        // Before any keyword is typed, the category rows do not exist yet.
        assertFalse("no category row to tap without a keyword", AppHost.texts(m_search).contains(row));
        ((EditText) m_search.findViewById(R.id.edit_search)).setText(keyword);
        ListView categories = m_search.findViewById(R.id.list_search);
        assertTrue(AppHost.waitFor(() -> categories.getVisibility() == View.VISIBLE && categories.getChildCount() > 0));
        for (int i = 0; i < categories.getCount(); i++) {
            // A fresh view from the adapter per position lets off-screen rows be matched too; the
            // position doubles as the id passed to performItemClick.
            View view = categories.getAdapter().getView(i, null, categories);
            if (row.equals(((TextView) view.findViewById(R.id.text_search_type)).getText().toString())) {
                categories.performItemClick(view, i, i);
            }
        }
        Activity results = AppHost.openNext();
        assertEquals(keyword, results.getIntent().getStringExtra("key"));
        return results;
    }

    /** The titles that the result rows show */
    private static List<String> rows(Activity results) {
        List<String> names = new ArrayList<>();
        ListView list = ((PullRefreshListView) results.findViewById(R.id.expert_search)).getListView();
        Adapter adapter = list.getAdapter();
        // Until the list has an adapter the loop is skipped and no rows are returned.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView title = adapter.getView(i, null, list).findViewById(R.id.text_meeting_title);
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void serviceSearchListsTheMatchesAndOpensTheDetailById() {
        Activity results = search("专利", "找服务产品:");

        assertTrue(AppHost.waitFor(() -> rows(results).size() == 2));
        assertEquals(Arrays.asList("发明专利申请代理", "专利导航分析报告"), rows(results));
        AppHost.clickText(results, "专利导航分析报告");
        Intent intent = AppHost.nextStarted();
        assertEquals(ServerDetailActivity.class.getName(), intent.getComponent().getClassName());
        // This path sends only the id as serverid, not the parcelled entity the home tab sends.
        assertEquals("sv09", intent.getStringExtra("serverid"));
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitForText(detail, "服务机构：南京专利代理事务所"));
    }

    @Test
    public void organisationSearchPagesAndOpensTheOrganisationById() {
        Activity results = search("太仓", "找服务机构:");

        assertTrue(AppHost.waitFor(() -> rows(results).size() == 10));
        ListView list = ((PullRefreshListView) results.findViewById(R.id.expert_search)).getListView();
        // At most 50 half-height scrolls, stopping once the last row is visible; reaching the end
        // is what loads the second page.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        assertTrue(AppHost.waitFor(() -> rows(results).size() == 11));
        // The second page adds one more 太仓 organisation; the 南京 one does not match the keyword.
        assertFalse(rows(results).contains("南京专利代理事务所"));
        int position = rows(results).indexOf("太仓标准化研究服务站");
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent intent = AppHost.nextStarted();
        assertEquals(ServerOrgActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ag11", intent.getStringExtra("uid"));
        Activity org = AppHost.open(intent);
        assertTrue(AppHost.waitFor(() -> ServerSearchOrgListActivityTest.rows(org).equals(Arrays.asList("企业标准制定辅导"))));
        assertTrue(AppHost.texts(org).contains("太仓标准化研究服务站"));
    }

    @Test
    public void searchWithoutMatchesShowsAnEmptyList() {
        Activity results = search("北京", "找服务机构:");

        // settle() is used instead of waitFor because an empty list already holds before any reply
        // arrives.
        AppHost.settle();
        assertTrue(rows(results).isEmpty());
    }
}
