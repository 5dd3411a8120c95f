/*
 * Drives ServerActivity's two tabs under Robolectric, opening it with a bare Intent after
 * TestServer.reset(). Both helpers borrow readers from sibling tests: names over the needs tab's
 * layout_view, and adapter rows over the products list. Most checks poll through AppHost.waitFor
 * rather than reading once. The needs test follows a tapped row to the started intent and opens
 * the detail from that same intent. The products test walks paging and then the type and sort
 * popups.
 */
package cn.prinevel.activity.homePage.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.model.ServerNeedListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * ServerActivity (服务需求 / 服务产品 tabs). A home banner starts it with no extras (HomeBannerTest),
 * so it is opened here as the framework would start it, with none.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerActivityTest {

    private Activity m_host;

    @Before
    public void setUp() {
        TestServer.reset();
        m_host = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ServerActivity.class));
    }

    private List<String> needs() {
        return ServerFragmentTest.names(m_host.findViewById(R.id.layout_view));
    }

    private List<String> products() {
        return ServerSearchOrgListActivityTest.rows(m_host);
    }

    @Test
    public void needTabListsTheDemandsAndOpensOne() {
        assertTrue(AppHost.waitFor(() -> needs().size() == 4));
        assertEquals(Arrays.asList("寻求专利布局咨询", "需要产品CE认证检测", "高企申报材料代写", "代理记账服务"), needs());

        AppHost.clickText(m_host, "需要产品CE认证检测");
        Intent intent = AppHost.nextStarted();
        // The need travels as a parcelled ServerNeedListEntity under "item"; nd02 is the id of the
        // second row, the one tapped above.
        assertEquals("nd02", ((ServerNeedListEntity) intent.getParcelableExtra("item")).m_szNeedID);
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("需要产品CE认证检测", "服务类型：检验检测：产品检测",
                "城市：苏州", "3天后截止", "需要产品CE认证检测，有意者请联系。")));
    }

    @Test
    public void productTabListsServicesPagesAndFiltersByTypeAndSort() {
        m_host.findViewById(R.id.layout_product).performClick();
        // The first page holds 10 rows; scrolling to the end loads one more, giving the 11 awaited
        // next.
        assertTrue("济南市 by default",
                AppHost.waitFor(() -> products().size() == 10 && products().contains("知识产权贯标辅导")));
        ServerSearchOrgListActivityTest.scrollToEnd(m_host);
        assertTrue("济南市 has 11", AppHost.waitFor(() -> products().size() == 11 && products().contains("劳务派遣服务")));

        m_host.findViewById(R.id.layout_type).performClick();
        ServerSearchOrgListActivityTest.choose("知识产权");
        assertTrue(AppHost.waitFor(() -> products().equals(Arrays.asList("知识产权贯标辅导", "商标续展与变更代办"))));
        m_host.findViewById(R.id.layout_sort).performClick();
        ServerSearchOrgListActivityTest.choose("好评率从低到高");
        // The ascending-rating sort reverses the two filtered rows.
        assertTrue(AppHost.waitFor(() -> products().equals(Arrays.asList("商标续展与变更代办", "知识产权贯标辅导"))));
        assertTrue(AppHost.texts(m_host).containsAll(Arrays.asList("知识产权", "好评率从低到高")));
        // Only type and sort controls exist on this tab, so the 地域 label must be absent.
        assertFalse("no area control on this tab", AppHost.texts(m_host).contains("地域"));
    }
}
