/*
 * Tests the 政策资讯 search reached through global search: results from several news types match the
 * keyword, and a result opens NewsViewActivity. setUp waits for the home grid and takes one
 * started Intent first, so nextStarted in the test returns the search's own Intents.
 */
package cn.prinevel.activity.homePage.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.prinevel.AppHost;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.SearchActivityTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list-API kind of search screen, from global search: 政策资讯 lists news of every type */
@RunWith(RobolectricTestRunner.class)
public class GlobalPolicySearchTest {

    private Activity m_home;

    @Before
    public void setUp() {
        TestServer.reset();
        m_home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(m_home, "金融通"));
        AppHost.nextStarted();
    }

    @Test
    public void policyNewsOfEveryTypeMatchTheKeywordAndOpen() {
        Activity search = SearchActivityTest.openGlobalSearch(m_home);
        Activity found = AppHost.open(SearchActivityTest.searchIn(search, "政策资讯", "南京"));
        // This wait ensures the list has loaded before the full set of texts is read.
        assertTrue(AppHost.waitForText(found, "南京市启动新型研发机构绩效评价")); // 科技动态
        List<String> texts = AppHost.texts(found);
        assertTrue(texts.containsAll(Arrays.asList("南京市促进科技成果转移转化若干措施", "南京市2025年度创新型领军企业申报通知")));
        // A news item without the keyword is excluded.
        assertFalse(texts.contains("太仓市召开2025年科技创新大会"));

        AppHost.clickText(found, "南京市促进科技成果转移转化若干措施");
        Intent detail = AppHost.nextStarted();
        assertEquals(NewsViewActivity.class.getName(), detail.getComponent().getClassName());
        // The result's news id is passed as "newsid".
        assertEquals("1020", detail.getStringExtra("newsid"));
        assertTrue(AppHost.waitForText(AppHost.open(detail), "南京市促进科技成果转移转化若干措施"));

        // The same search screen is reused with a single space; after settle only the back text
        // and the title show.
        Activity blank = AppHost.open(SearchActivityTest.searchIn(search, "政策资讯", " "));
        AppHost.settle();
        assertEquals(Arrays.asList("返回", "政策资讯"), AppHost.texts(blank));
    }
}
