/*
 * Opens the 服务通 screen through ServerSteps, switches to its 载体服务 tab and reads that tab's page.
 * The carrier list must hold the carrier spaces and not 中德智能制造产业园. Tapping 太仓港物流加速器 must start
 * SpaceActivity with "spaceid" sp03, and the opened space shows its fields as loaded from the
 * server.
 */
package cn.prinevel.activity.homePage.entrepreneurship;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.prinevel.AppHost;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.server.CarrierServerFragment;
import cn.prinevel.activity.homePage.server.ServerSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpaceActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void aCarrierOfTheCarrierTabOpensItsSpaceFromTheServer() {
        Activity server = ServerSteps.openServer();
        AppHost.clickText(server, "载体服务");
        // The ServerSteps helpers search only within this fragment's view, so texts from other
        // tabs cannot match.
        View page = ServerSteps.page(server, CarrierServerFragment.class).getView();
        assertTrue(ServerSteps.waitForText(page, "沙溪文创众创空间"));
        assertTrue(ServerSteps.texts(page).containsAll(asList("科教新城创客空间", "高新区创业孵化器", "太仓港物流加速器")));
        assertFalse(ServerSteps.texts(page).contains("中德智能制造产业园"));

        ServerSteps.clickText(page, "太仓港物流加速器");
        Intent intent = AppHost.nextStarted();
        assertEquals(SpaceActivity.class.getName(), intent.getComponent().getClassName());
        // The space screen is keyed by the "spaceid" extra.
        assertEquals("sp03", intent.getStringExtra("spaceid"));
        Activity space = AppHost.open(intent);
        assertTrue(AppHost.waitForText(space, "太仓港物流加速器"));
        assertTrue(AppHost.texts(space).containsAll(asList("空间类型: 加速器", "空间规模: 5000㎡以上",
                "地址: 江苏省苏州市太仓市浏河镇", "基础服务: 办公场地", "增值服务: 投融资对接",
                "可孵化数: 26    当前入驻: 16", "联系人: 李华    0512-53500002")));
    }
}
