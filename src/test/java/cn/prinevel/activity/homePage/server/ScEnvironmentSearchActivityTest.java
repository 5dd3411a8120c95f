/*
 * Searches environments by keyword through ServerSteps.search with the 找双创环境 row, then checks the
 * result screen's class and heading, its paging, and the detail its last row opens. Rows are read
 * by their text_meeting_title views. A keyword that matches no environment leaves the list empty.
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
public class ScEnvironmentSearchActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void keywordListsTheMatchingEnvironmentsPageByPageAndOpensOne() {
        Activity found = ServerSteps.search("太仓", "找双创环境:");
        assertEquals(ScEnvironmentSearchActivity.class, found.getClass());
        assertTrue(AppHost.texts(found).contains("双创环境"));
        PullRefreshListView rows = found.findViewById(R.id.list_news);
        // The first page holds 10 matches, the two leading ones checked by title.
        assertTrue(AppHost.waitFor(() -> ServerSteps.rows(rows, R.id.text_meeting_title).size() == 10));
        assertEquals(asList("太仓科教新城众创空间", "太仓高新区科技企业孵化器"),
                ServerSteps.rows(rows, R.id.text_meeting_title).subList(0, 2));

        ServerSteps.scrollToEnd(rows);
        // The next page adds one row: 10 + 1 = 11, and the new row at index 10 opens en14, whose
        // detail shows the 双凤镇 location.
        assertTrue(AppHost.waitFor(() -> ServerSteps.rows(rows, R.id.text_meeting_title).size() == 11));
        assertEquals("太仓双凤新能源众创空间", ServerSteps.rows(rows, R.id.text_meeting_title).get(10));

        ServerSteps.tapRow(rows, 10);
        Intent detail = AppHost.nextStarted();
        assertEquals(ScEnvironmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("en14", detail.getStringExtra("environmentid"));
        Activity environment = AppHost.open(detail);
        assertTrue(AppHost.waitForText(environment, "区位：双凤镇"));
    }

    @Test
    public void keywordThatMatchesNoEnvironmentListsNothing() {
        Activity found = ServerSteps.search("上海", "找双创环境:");
        assertEquals(ScEnvironmentSearchActivity.class, found.getClass());
        PullRefreshListView rows = found.findViewById(R.id.list_news);
        // An empty list gives waitFor no count to wait for, so pending work is finished before the
        // rows are counted.
        AppHost.settle();
        assertEquals(0, ServerSteps.rows(rows, R.id.text_meeting_title).size());
    }
}
