/*
 * Tests the full lists behind the two sections of the 双创风采 tab in 资讯通. setUp switches to that tab
 * and waits for a person preview, so both more links are on screen. more() taps a section's link,
 * checks that the Intent asks ScShowActivity for the given key ("scrw" or "scqy") and opens it.
 * One test pages through the people list; the other opens a company row in ScrwDetailActivity.
 */
package cn.prinevel.activity.homePage.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScShowActivityTest {

    private Activity m_info;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "资讯通");
        m_info = AppHost.openNext();
        AppHost.clickText(m_info, "双创风采");
        assertTrue(AppHost.waitForText(m_info, "陈建国：深耕精密制造二十年"));
    }

    @Test
    public void morePeopleListsAllPeoplePageByPage() {
        Activity list = more(R.id.text_scrw_more, "scrw");
        assertTrue(AppHost.waitForText(list, "陈建国：深耕精密制造二十年"));
        assertTrue(AppHost.texts(list).contains("双创人物"));
        ListView rows = rows(list);
        // The first page holds 10 data rows, and count() leaves out the footer.
        assertEquals(10, count(rows));

        // Selecting the last data row fetches page two, which adds one row for 11 in all.
        rows.setSelection(count(rows) - 1);
        assertTrue(AppHost.waitFor(() -> count(rows) == 11));
        // Row 10 is the eleventh row, the only one on page two; selecting it brings it on screen
        // before its title is looked for among the screen's texts.
        rows.setSelection(10);
        assertTrue(AppHost.waitForText(list, "林峰：攻克工业废水深度处理技术难题"));
    }

    @Test
    public void moreCompaniesListsCompaniesAndOneOpensAsACompany() {
        Activity list = more(R.id.text_scqy_more, "scqy");
        assertTrue(AppHost.waitForText(list, "太仓智造科技有限公司：工业机器人系统集成商，服务汽车零部件行业"));
        assertTrue(AppHost.texts(list).contains("双创企业"));

        AppHost.clickText(list, "太仓智造科技有限公司：工业机器人系统集成商，服务汽车零部件行业");
        Intent intent = AppHost.nextStarted();
        assertEquals(ScrwDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Companies and people share ScrwDetailActivity. The "tag" extra differs, and so do the
        // labels: "scqy" gives 双创企业详情 and 企业档案 here.
        assertEquals("ss13", intent.getStringExtra("scid"));
        assertEquals("scqy", intent.getStringExtra("tag"));
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitForText(detail, "太仓智造科技有限公司"));
        List<String> texts = AppHost.texts(detail);
        // The joined texts are the failure message, so a missing label prints everything the
        // screen shows.
        assertTrue(texts.toString(), texts.contains("双创企业详情"));
        assertTrue(texts.toString(), texts.contains("企业档案： 高新技术企业"));
        assertTrue(texts.toString(), texts.contains("企业简介： 工业机器人系统集成商，服务汽车零部件行业"));
    }

    /**
     * id picks which section's link is tapped, and key is the extra that link must carry.
     */
    private Activity more(int id, String key) {
        m_info.findViewById(id).performClick();
        Intent intent = AppHost.nextStarted();
        assertEquals(ScShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getStringExtra("key"));
        return AppHost.open(intent);
    }

    private static ListView rows(Activity list) {
        return ((PullRefreshListView) list.findViewById(R.id.list_common)).getListView();
    }

    private static int count(ListView rows) {
        // Footer views are subtracted so only data rows are counted.
        return rows.getAdapter().getCount() - rows.getFooterViewsCount();
    }
}
