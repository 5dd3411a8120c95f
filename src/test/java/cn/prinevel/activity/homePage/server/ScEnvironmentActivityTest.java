/*
 * Covers the environment list reached by 载体服务 then 更多双创环境: a first page of 8 rows with level,
 * location, type and industry labels, a next page of 6, and the district filter. setUp leaves each
 * test on the first page, and names() returns the text_name of the rows.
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScEnvironmentActivityTest {

    private Activity m_list;
    private PullRefreshListView m_rows;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity server = ServerSteps.openServer();
        AppHost.clickText(server, "载体服务");
        AppHost.clickText(server, "更多双创环境");
        Intent intent = AppHost.nextStarted();
        assertEquals(ScEnvironmentActivity.class.getName(), intent.getComponent().getClassName());
        m_list = AppHost.open(intent);
        m_rows = m_list.findViewById(R.id.list_view);
        // Each test starts from this first page of 8 environments.
        assertTrue(AppHost.waitFor(() -> names().size() == 8));
    }

    private List<String> names() {
        return ServerSteps.rows(m_rows, R.id.text_name);
    }

    @Test
    public void listShowsEveryEnvironmentPageByPageAndOpensOne() {
        assertEquals("太仓科教新城众创空间", names().get(0));
        assertTrue(AppHost.texts(m_list).containsAll(asList("级别：国家级", "区位：科教新城", "类型：众创空间", "产业：电子信息")));

        ServerSteps.scrollToEnd(m_rows);
        // 8 + 6 = 14, so the last two rows are at indexes 12 and 13, and row 13 opens en14.
        assertTrue(AppHost.waitFor(() -> names().size() == 14));
        assertEquals(asList("太仓沙溪智能装备加速器", "太仓双凤新能源众创空间"), names().subList(12, 14));

        ServerSteps.tapRow(m_rows, 13);
        Intent detail = AppHost.nextStarted();
        assertEquals(ScEnvironmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("en14", detail.getStringExtra("environmentid"));
    }

    @Test
    public void districtFilterKeepsOneTownsEnvironmentsOrNone() {
        AppHost.clickText(m_list, "区域");
        assertTrue(ServerSteps.popupRows().containsAll(asList("全部", "科教新城", "浏河镇", "浮桥镇")));
        ServerSteps.choose("科教新城");
        assertTrue(AppHost.waitFor(() -> names().size() == 3));
        // Three environments lie in 科教新城, in this order.
        assertEquals(asList("太仓科教新城众创空间", "太仓生物医药产业加速器", "同济大学太仓科技园"), names());

        // The filter's label now shows the chosen district, so it is tapped by that name.
        AppHost.clickText(m_list, "科教新城");
        ServerSteps.choose("浮桥镇");
        assertTrue(AppHost.waitFor(() -> names().isEmpty()));
        assertTrue(AppHost.texts(m_list).contains("浮桥镇"));

        AppHost.clickText(m_list, "浮桥镇");
        ServerSteps.choose("全部");
        assertTrue(AppHost.waitFor(() -> names().size() == 8));
        // Unlike the carrier list's value-added filter, choosing 全部 here leaves 全部 as the label;
        // the count returns to the first page of 8.
        assertTrue(AppHost.texts(m_list).contains("全部"));
    }
}
