/*
 * Checks the previews on the service screen's ProductServerFragment page: four industry overviews
 * and four frontier articles, with one further title of each kind left out. Tapping a preview
 * starts ScienceDetailActivity with the article's id, and the tag extra and the detail's heading
 * show which kind was opened.
 */
package cn.prinevel.activity.homePage.server;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.prinevel.AppHost;
import cn.prinevel.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductServerFragmentTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void previewsShowFourOfEachKindAndOpenTheirArticles() {
        Activity server = ServerSteps.openServer();
        View page = ServerSteps.page(server, ProductServerFragment.class).getView();
        // Waits for one title from each preview before reading the page texts, so both lists have
        // been filled.
        assertTrue(ServerSteps.waitForText(page, "量子通信走向规模应用"));
        assertTrue(ServerSteps.waitForText(page, "太仓航空航天产业发展概况"));
        List<String> texts = ServerSteps.texts(page);
        assertTrue(texts.containsAll(asList("太仓高端装备制造发展概况", "太仓新材料产业发展概况", "太仓生物医药产业发展概况",
                "固态电池技术取得新进展", "人形机器人关键部件研发加速", "合成生物学推动绿色制造")));
        // Neither preview shows these titles, which keeps each at the four listed above.
        assertFalse(texts.contains("太仓物流贸易产业发展概况"));
        assertFalse(texts.contains("6G通信关键技术研究起步"));

        ServerSteps.clickText(page, "太仓新材料产业发展概况");
        Intent industry = AppHost.nextStarted();
        assertEquals(ScienceDetailActivity.class.getName(), industry.getComponent().getClassName());
        assertEquals("ss33", industry.getStringExtra("id"));
        // An industry preview passes the cyfw tag, and its detail shows the industry heading
        // 产业服务详情 and the article's source.
        assertEquals("cyfw", industry.getStringExtra("tag"));
        Activity detail = AppHost.open(industry);
        assertTrue(AppHost.waitForText(detail, "太仓新材料产业发展概况"));
        assertTrue(AppHost.texts(detail).containsAll(asList("产业服务详情", "来源: 太仓市科技局")));

        // The same page view is tapped again after the first detail has been opened.
        ServerSteps.clickText(page, "人形机器人关键部件研发加速");
        Intent frontier = AppHost.nextStarted();
        assertEquals("ss42", frontier.getStringExtra("id"));
        // A frontier preview passes no tag, and with no tag the detail shows the frontier heading
        // 科技前沿详情.
        assertNull(frontier.getStringExtra("tag"));
        detail = AppHost.open(frontier);
        assertTrue(AppHost.waitForText(detail, "人形机器人关键部件研发加速"));
        assertTrue(AppHost.texts(detail).containsAll(asList("科技前沿详情", "来源: 科技日报")));
    }
}
