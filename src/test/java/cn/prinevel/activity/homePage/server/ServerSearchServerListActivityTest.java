/*
 * Checks the service product list that the home tab's 更多 link opens: its first page, the second
 * page loaded at the list's end, the area and type filters, and the favourite action on a row.
 * Each test starts from TestServer.reset() and then calls openServiceList, which stores the opened
 * activity in m_list. rows() reads through that field, so it may only be called after
 * openServiceList. Checks on data that arrives later are written as AppHost.waitFor conditions
 * rather than direct asserts.
 */
package cn.prinevel.activity.homePage.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** 服务产品 filter list, reached through the home tab's service list 更多. */
@RunWith(RobolectricTestRunner.class)
public class ServerSearchServerListActivityTest {

    /**
     * The list activity, set by openServiceList and null until it runs.
     */
    private Activity m_list;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    private void openServiceList() {
        Activity home = AppHost.openTab("home");
        // A known service name must show before 更多 is tapped, so the home tab's list has loaded.
        assertTrue(AppHost.waitForText(home, "发明专利申请代理"));
        home.findViewById(R.id.text_more).performClick();
        m_list = AppHost.openNext();
        // Counts read later would be meaningless on an empty list, so this waits for the first
        // rows.
        assertTrue(AppHost.waitFor(() -> !rows().isEmpty()));
    }

    private List<String> rows() {
        return ServerSearchOrgListActivityTest.rows(m_list);
    }

    @Test
    public void listShowsTaicangServicesAndLoadsThe2ndPageAtItsEnd() {
        openServiceList();

        // The first page holds 10 rows, so scrolling to the end must bring the total to 11.
        assertEquals(10, rows().size());
        assertTrue(AppHost.texts(m_list).contains("太仓市"));
        assertFalse("no sort control here", AppHost.texts(m_list).contains("综合排序"));
        ServerSearchOrgListActivityTest.scrollToEnd(m_list);
        assertTrue(AppHost.waitFor(() -> rows().size() == 11));
        // This list is scoped to 太仓市, so services of other areas must not appear on any page.
        assertFalse(rows().contains("专利导航分析报告"));
        assertFalse("苏州工业园区 is not 太仓", rows().contains("园区企业政策匹配服务"));
    }

    @Test
    public void areaAndTypeFiltersKeepOnlyTheMatchingServices() {
        openServiceList();

        m_list.findViewById(R.id.layout_area).performClick();
        ServerSearchOrgListActivityTest.choose("南京市");
        // The area popup's 南京市 row leaves a single service.
        assertTrue(AppHost.waitFor(() -> rows().equals(Arrays.asList("专利导航分析报告"))));
        m_list.findViewById(R.id.layout_type).performClick();
        ServerSearchOrgListActivityTest.choose("科技咨询");
        // The type filter combines with the area filter, so 南京市 together with 科技咨询 leaves nothing.
        assertTrue("no 科技咨询 service in 南京", AppHost.waitFor(() -> rows().isEmpty()));
        m_list.findViewById(R.id.layout_area).performClick();
        ServerSearchOrgListActivityTest.choose("苏州市");
        // Both rows are chosen from the area popup, 苏州市 then 全部, and the result includes
        // 园区企业政策匹配服务, which the 太仓市 list left out.
        ServerSearchOrgListActivityTest.choose("全部");
        assertTrue(AppHost.waitFor(() -> rows().equals(Arrays.asList(
                "高新技术企业认定辅导", "科技项目申报代理", "园区企业政策匹配服务"))));
    }

    @Test
    public void rowFavouriteNeedsLoginThenIsStored() {
        openServiceList();
        ListView list = ((PullRefreshListView) m_list.findViewById(R.id.list_view)).getListView();
        // Takes child index 1 of the inner ListView, so that row must already be laid out on
        // screen.
        View row = list.getChildAt(1);

        row.findViewById(R.id.image_more).performClick();
        row.findViewById(R.id.text_collect).performClick();
        // Without a session, collecting opens the login screen instead of storing the favourite.
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        AppHost.login();
        row.findViewById(R.id.image_more).performClick();
        row.findViewById(R.id.text_collect).performClick();
        // The first collect after login toasts 收藏成功, and a repeat on the same row toasts 已经收藏, so
        // the stored favourite lasts between taps.
        assertTrue(AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        row.findViewById(R.id.image_more).performClick();
        row.findViewById(R.id.text_collect).performClick();
        assertTrue(AppHost.waitFor(() -> "已经收藏".equals(ShadowToast.getTextOfLatestToast())));
    }
}
