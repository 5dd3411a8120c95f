/*
 * Follows 更多科技前沿 on the service screen to the frontier list, pages it from 10 rows to 11, and
 * opens the last row's detail.
 */
package cn.prinevel.activity.homePage.server;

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
public class ScienceActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void moreListsEveryFrontierPageByPageAndOpensOne() {
        Activity server = ServerSteps.openServer();
        AppHost.clickText(server, "更多科技前沿");
        Intent intent = AppHost.nextStarted();
        assertEquals(ScienceActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = AppHost.open(intent);
        PullRefreshListView rows = list.findViewById(R.id.list_science);
        // The first page holds 10 articles; indexes 0 and 9 are checked by title.
        assertTrue(AppHost.waitFor(() -> ServerSteps.rows(rows, R.id.text_name).size() == 10));
        assertEquals("固态电池技术取得新进展", ServerSteps.rows(rows, R.id.text_name).get(0));
        assertEquals("数字孪生工厂成为新趋势", ServerSteps.rows(rows, R.id.text_name).get(9));

        ServerSteps.scrollToEnd(rows);
        // The next page adds one row: 10 + 1 = 11, so the new article sits at index 10.
        assertTrue(AppHost.waitFor(() -> ServerSteps.rows(rows, R.id.text_name).size() == 11));
        assertEquals("低空经济带动无人机产业发展", ServerSteps.rows(rows, R.id.text_name).get(10));

        ServerSteps.tapRow(rows, 10);
        Intent detail = AppHost.nextStarted();
        assertEquals(ScienceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ss51", detail.getStringExtra("id"));
        // This list passes the kjqy tag, while the frontier preview in ProductServerFragmentTest
        // passes none; both details show 科技前沿详情.
        assertEquals("kjqy", detail.getStringExtra("tag"));
        Activity article = AppHost.open(detail);
        assertTrue(AppHost.waitForText(article, "科技前沿详情"));
        // Waits for the heading and then the article title.
        assertTrue(AppHost.waitForText(article, "低空经济带动无人机产业发展"));
    }
}
