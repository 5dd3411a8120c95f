/*
 * Tests the 仪器服务 tab's instrument list: paging, the 行业领域, 仪器状态 and area filters, and the advanced
 * filter screen reached through 更多. setUp opens 服务通, selects the tab and keeps the activity, the
 * fragment's view and its list in fields, then waits for the first 10 rows. names() reads every
 * data row's title through the adapter, so rows scrolled out of view count too. filter() and
 * more() bundle one popup choice or one trip to EquipmentMoreActivity together with the checks
 * that follow it.
 */
package cn.prinevel.activity.homePage.server.equipment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.server.ServerSteps;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LargeEquipmentFragmentTest {

    private Activity m_server;
    private View m_page;
    private PullRefreshListView m_rows;

    @Before
    public void setUp() {
        TestServer.reset();
        m_server = ServerSteps.openServer();
        AppHost.clickText(m_server, "仪器服务");
        m_page = ServerSteps.page(m_server, LargeEquipmentFragment.class).getView();
        m_rows = m_page.findViewById(R.id.list_view);
        // Every test starts from a loaded first page of 10 instruments.
        assertTrue(AppHost.waitFor(() -> names().size() == 10));
    }

    private List<String> names() {
        // Reads tv_title of each data row, skipping the header and footer views.
        return ServerSteps.rows(m_rows, R.id.tv_title);
    }

    /** Taps the filter that shows this label and the popup's row, then waits for the list */
    private void filter(String label, String row, int rows) {
        ServerSteps.clickText(m_page, label);
        ServerSteps.choose(row);
        // The failure message carries the titles left, which shows what the filter kept.
        assertTrue(row + " leaves " + names(), AppHost.waitFor(() -> names().size() == rows));
    }

    /** Taps 更多 and opens the advanced filter with the extras that the tab hands it */
    private Activity more(String nowState, String serviceField) {
        ServerSteps.clickText(m_page, "更多");
        Intent intent = AppHost.nextStarted();
        assertEquals(EquipmentMoreActivity.class.getName(), intent.getComponent().getClassName());
        // The tab hands its current state and field selections to the advanced screen as string
        // extras.
        assertEquals(nowState, intent.getStringExtra("nowState"));
        assertEquals(serviceField, intent.getStringExtra("serviceField"));
        Activity more = AppHost.open(intent);
        // 技术培训 marks the screen's options as loaded before any tap.
        assertTrue(AppHost.waitForText(more, "技术培训"));
        return more;
    }

    @Test
    public void tabListsTaicangsInstrumentsPageByPageAndOpensOne() {
        assertEquals("液相色谱质谱联用仪", names().get(0));
        assertTrue(ServerSteps.texts(m_page).containsAll(asList("太仓市", "用途: 用于分析仪器的检验检测服务", "未出租", "已出租")));

        ServerSteps.scrollToEnd(m_rows);
        // The second page adds 2 rows, 12 in all for 太仓市.
        assertTrue(AppHost.waitFor(() -> names().size() == 12));
        assertEquals(asList("热重分析仪", "疲劳试验机"), names().subList(10, 12));

        ListView rows = m_rows.getListView();
        // Builds the view at adapter position 11 directly, so it need not be on screen, and taps
        // its rl_content area.
        rows.getAdapter().getView(11, null, rows).findViewById(R.id.rl_content).performClick();
        Intent detail = AppHost.nextStarted();
        assertEquals(EquipmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("eq12", detail.getStringExtra("baseId"));
    }

    @Test
    public void classifyFilterOffersTheServersClassesOnly() {
        ServerSteps.clickText(m_page, "行业领域");
        // The popup offers 全部 followed by the four classes that the server returns.
        assertEquals(asList("全部", "分析仪器", "物理性能测试仪器", "计量仪器", "电子测量仪器"), ServerSteps.popupRows());
        ServerSteps.choose("计量仪器");
        assertTrue(AppHost.waitFor(() -> names().size() == 2));
        assertEquals(asList("三坐标测量机", "激光干涉仪"), names());
        assertTrue(ServerSteps.texts(m_page).contains("计量仪器"));
    }

    @Test
    public void leaseFilterKeepsTheRentedInstruments() {
        ServerSteps.clickText(m_page, "仪器状态");
        assertEquals(asList("全部", "已出租", "未出租"), ServerSteps.popupRows());
        ServerSteps.choose("已出租");
        assertTrue(AppHost.waitFor(() -> names().size() == 3));
        assertEquals(asList("扫描电子显微镜", "电磁兼容测试系统", "激光干涉仪"), names());
        // Only data rows are checked, so the filter label above the list cannot match.
        assertFalse(ServerSteps.texts(m_rows).contains("未出租"));
    }

    @Test
    public void areaFilterMovesToAnotherCityAndAllDropsTheRegion() {
        // Choosing 江苏省 first selects the province; the filter label still reads 太仓市, so filter()
        // reopens the popup by that label to pick 南京市.
        ServerSteps.clickText(m_page, "太仓市");
        ServerSteps.choose("江苏省");
        filter("太仓市", "南京市", 2);
        assertEquals(asList("南京电感耦合等离子体光谱仪", "南京频谱分析仪"), names());
        assertTrue(ServerSteps.texts(m_page).contains("南京市"));

        // 全部 drops the region, and the label falls back to 地域; without a region, paging to the end
        // gives 17 instruments.
        filter("南京市", "全部", 10);
        assertTrue(ServerSteps.texts(m_page).contains("地域"));
        ServerSteps.scrollToEnd(m_rows);
        assertTrue(AppHost.waitFor(() -> names().size() == 17));
    }

    @Test
    public void advancedFilterNarrowsByStateAndFieldAndResetClearsIt() {
        Activity more = more("", "");
        AppHost.clickText(more, "维修中");
        AppHost.clickText(more, "研发设计");
        AppHost.clickText(more, "确定");
        // 确定 finishes the screen with RESULT_OK, and the tab then reloads with 维修中 and 研发设计,
        // leaving one instrument.
        assertTrue(more.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        assertTrue(AppHost.waitFor(() -> names().size() == 1));
        assertEquals("X射线衍射仪", names().get(0));

        // The second trip must carry the codes of the choices made on the first, which shows the
        // tab kept them.
        more = more("jsyqxz02", "jsfwly02");
        AppHost.clickText(more, "重置");
        AppHost.clickText(more, "确定");
        // 重置 clears both choices, so the list returns to its unfiltered first page of 10.
        assertTrue(AppHost.waitFor(() -> names().size() == 10));
    }
}
