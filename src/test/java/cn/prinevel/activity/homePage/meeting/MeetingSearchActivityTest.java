/*
 * Tests the meeting search in the form global search opens it, using the helpers of
 * SearchActivityTest. setUp waits for the home grid, takes one started Intent with nextStarted and
 * opens global search, so the tests see only the Intents the search causes. One test searches the
 * 会议 category and opens a result; the other checks that a blank keyword leaves only the header
 * texts.
 */
package cn.prinevel.activity.homePage.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.prinevel.AppHost;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.SearchActivityTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web-search kind of search screen, as global search opens it */
@RunWith(RobolectricTestRunner.class)
public class MeetingSearchActivityTest {

    private Activity m_search;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "金融通"));
        // The Intent taken here is discarded, so later nextStarted calls return the Intents the
        // search steps start.
        AppHost.nextStarted();
        m_search = SearchActivityTest.openGlobalSearch(home);
    }

    @Test
    public void keywordListsTheServersMeetingsAndOpensOne() {
        Activity found = AppHost.open(SearchActivityTest.searchIn(m_search, "会议", "太仓"));
        // The end-of-list footer text shows that loading has finished, so the texts read next are
        // complete.
        assertTrue(AppHost.waitForText(found, "没有更多数据了"));
        assertTrue(AppHost.texts(found).containsAll(Arrays.asList("太仓智能制造产业峰会", "太仓创新创业大赛决赛")));
        // A meeting whose title lacks the keyword is left out.
        assertFalse(AppHost.texts(found).contains("知识产权保护与运用专题培训"));

        AppHost.clickText(found, "太仓创新创业大赛决赛");
        Intent detail = AppHost.nextStarted();
        assertEquals(MeetingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row's meeting id goes to MeetingDetailActivity as "meetingbaseid".
        assertEquals("mt08", detail.getStringExtra("meetingbaseid"));
        assertTrue(AppHost.waitForText(AppHost.open(detail), "太仓创新创业大赛决赛"));
    }

    @Test
    public void blankKeywordSendsNothing() {
        Activity found = AppHost.open(SearchActivityTest.searchIn(m_search, "会议", "  "));
        // After settle, a whitespace-only keyword leaves just the back text and the title on
        // screen.
        AppHost.settle();
        assertEquals(Arrays.asList("返回", "会议服务"), AppHost.texts(found));
    }
}
