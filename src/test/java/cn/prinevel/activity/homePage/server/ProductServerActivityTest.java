/*
 * Follows the 更多重点产业 link on the service screen to the industry list, which loads 8 rows and then
 * one more when scrolled to its end. Tapping the last row starts the detail screen with that
 * industry's id and the cyfw tag.
 */
package cn.prinevel.activity.homePage.server;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductServerActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void moreListsEveryIndustryPageByPageAndOpensOne() {
        Activity server = ServerSteps.openServer();
        AppHost.clickText(server, "更多重点产业");
        Intent intent = AppHost.nextStarted();
        assertEquals(ProductServerActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = AppHost.open(intent);
        PullRefreshListView rows = list.findViewById(R.id.list_news);
        // The first page holds 8 industries; indexes 0 and 6 are checked by title.
        assertTrue(AppHost.waitFor(() -> ServerSteps.rows(rows, R.id.text_name).size() == 8));
        assertEquals("太仓高端装备制造发展概况", ServerSteps.rows(rows, R.id.text_name).get(0));
        assertEquals("太仓新能源产业发展概况", ServerSteps.rows(rows, R.id.text_name).get(6));

        // Scrolling to the end loads a next page of a single row: 8 + 1 = 9, so subList(7, 9)
        // covers the first page's last row and the new one at index 8.
        ServerSteps.scrollToEnd(rows);
        assertTrue(AppHost.waitFor(() -> ServerSteps.rows(rows, R.id.text_name).size() == 9));
        assertEquals(asList("太仓现代农业发展概况", "太仓文化创意产业发展概况"),
                ServerSteps.rows(rows, R.id.text_name).subList(7, 9));

        ServerSteps.tapRow(rows, 8);
        Intent detail = AppHost.nextStarted();
        assertEquals(ScienceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ss40", detail.getStringExtra("id"));
        // An industry article carries the "cyfw" tag, while the frontier list in
        // ScienceActivityTest passes "kjqy".
        assertEquals("cyfw", detail.getStringExtra("tag"));
    }
}
