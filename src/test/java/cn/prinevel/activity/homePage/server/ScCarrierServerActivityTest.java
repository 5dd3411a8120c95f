/*
 * Exercises the carrier list reached by 载体服务 then 更多双创载体 on the service screen: paging, opening a
 * carrier, the four type filters and the region filter. setUp leaves each test on a first page of
 * 10 rows, and names() returns the text_name of the rows. filter() taps a filter by the label it
 * shows now and picks a popup row; since a chosen value becomes the label, later calls name the
 * filter by that value.
 */
package cn.prinevel.activity.homePage.server;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.entrepreneurship.SpaceActivity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScCarrierServerActivityTest {

    /**
     * The opened carrier list and its rows, shared by names(), filter() and the tests.
     */
    private Activity m_list;
    private PullRefreshListView m_rows;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity server = ServerSteps.openServer();
        AppHost.clickText(server, "载体服务");
        AppHost.clickText(server, "更多双创载体");
        Intent intent = AppHost.nextStarted();
        assertEquals(ScCarrierServerActivity.class.getName(), intent.getComponent().getClassName());
        m_list = AppHost.open(intent);
        m_rows = m_list.findViewById(R.id.list_view);
        // Each test starts from this first page of 10 carriers.
        assertTrue(AppHost.waitFor(() -> names().size() == 10));
    }

    private List<String> names() {
        return ServerSteps.rows(m_rows, R.id.text_name);
    }

    /** Taps the filter that shows this label and the popup's row, then waits for the list */
    private void filter(String label, String row, int rows) {
        AppHost.clickText(m_list, label);
        ServerSteps.choose(row);
        // The message lists the names left, so a wrong count shows which rows the filter kept.
        assertTrue(row + " leaves " + names(), AppHost.waitFor(() -> names().size() == rows));
    }

    @Test
    public void listShowsTaicangsCarriersPageByPageAndOpensOne() {
        assertEquals("科教新城创客空间", names().get(0));
        assertEquals("地址：江苏省 苏州市 太仓市 科教新城", ServerSteps.rows(m_rows, R.id.text_address).get(0));
        // Only Taicang carriers are listed; a carrier from another city is left out.
        assertFalse(names().contains("苏州工业园区创客汇"));

        ServerSteps.scrollToEnd(m_rows);
        // The next page adds one row: 10 + 1 = 11, and the new row at index 10 opens SpaceActivity
        // with spaceid sp11.
        assertTrue(AppHost.waitFor(() -> names().size() == 11));
        assertEquals("娄东数字经济产业园", names().get(10));

        ServerSteps.tapRow(m_rows, 10);
        Intent space = AppHost.nextStarted();
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals("sp11", space.getStringExtra("spaceid"));
    }

    @Test
    public void typeFiltersNarrowTheListAndAllClearsOne() {
        // Labels are matched exactly, including the full-width spaces around 规模 and 分类.
        AppHost.clickText(m_list, "　规模　");
        assertEquals(asList("全部", "1000㎡以下", "1000-5000㎡", "5000㎡以上"), ServerSteps.popupRows());
        ServerSteps.choose("1000-5000㎡");
        assertTrue(AppHost.waitFor(() -> names().size() == 4));
        assertEquals(asList("高新区创业孵化器", "城厢青年创业孵化器", "双凤航空零部件加速器", "生物医药孵化器"), names());

        // Filters stack: the size filter leaves 4, then type leaves 3, basic service 2 and
        // value-added service 1.
        filter("　分类　", "孵化器", 3);
        filter("基础服务类型", "工商注册", 2);
        filter("增值服务类型", "人才招聘", 1);
        assertEquals(asList("城厢青年创业孵化器"), names());
        assertTrue(AppHost.texts(m_list).containsAll(asList("1000-5000㎡", "孵化器", "工商注册", "人才招聘")));

        // 全部 clears only the value-added filter: the count returns to the 2 left by the other
        // three filters, and the label shows 增值服务类型 again.
        filter("人才招聘", "全部", 2);
        assertEquals(asList("高新区创业孵化器", "城厢青年创业孵化器"), names());
        assertTrue(AppHost.texts(m_list).contains("增值服务类型"));
    }

    @Test
    public void regionFilterKeepsOneTownsCarriersOrNone() {
        AppHost.clickText(m_list, "区域");
        assertTrue(ServerSteps.popupRows().containsAll(asList("全部", "科教新城", "娄东街道", "浮桥镇")));
        ServerSteps.choose("科教新城");
        assertTrue(AppHost.waitFor(() -> names().size() == 3));
        assertEquals(asList("科教新城创客空间", "同济科技园众创空间", "生物医药孵化器"), names());

        // A town with no carriers leaves 0 rows while its name stays shown as the label.
        filter("科教新城", "浮桥镇", 0);
        assertTrue(AppHost.texts(m_list).contains("浮桥镇"));

        // 全部 brings back the unfiltered first page of 10.
        filter("浮桥镇", "全部", 10);
    }
}
