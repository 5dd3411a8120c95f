/*
 * Tests the instrument detail screen opened from the 仪器服务 tab: its fields, its two HTML panes, its
 * map marker, the full parameter screen, favourite and consult behind login, and the share and
 * dial intents. setUp resets the test server, opens that tab and keeps its fragment view in
 * m_page, where open() finds an instrument by its exact name. The helpers read state through
 * Robolectric shadows. favouriteIcon gives the resource id that the favourite icon's drawable was
 * created from, and pane gives the HTML last loaded into the first WebView of a fragment.
 */
package cn.prinevel.activity.homePage.server.equipment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.server.ServerSteps;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.model.EquipmentDetail;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EquipmentDetailActivityTest {

    /**
     * View of the 仪器服务 tab's LargeEquipmentFragment, which open() searches for instrument names.
     */
    private View m_page;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity server = ServerSteps.openServer();
        AppHost.clickText(server, "仪器服务");
        m_page = ServerSteps.page(server, LargeEquipmentFragment.class).getView();
        // Waits until this instrument shows, so the tab's list has loaded before any test taps a
        // row.
        assertTrue(ServerSteps.waitForText(m_page, "扫描电子显微镜"));
    }

    /** Taps the instrument in the tab's list and opens its detail */
    private Activity open(String name) {
        // Taps the first visible TextView whose text equals the name exactly.
        ServerSteps.clickText(m_page, name);
        // The tap only records the started intent, and the test checks its target before
        // AppHost.open launches it.
        Intent intent = AppHost.nextStarted();
        assertEquals(EquipmentDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = AppHost.open(intent);
        // The detail fills in after loading, so this waits for the name before returning.
        assertTrue(AppHost.waitForText(detail, name));
        return detail;
    }

    private static int favouriteIcon(Activity detail) {
        ImageView icon = detail.findViewById(R.id.iv_store);
        // Tests compare this id with R.mipmap.ic_store (not favourite) or
        // R.mipmap.icon_collect_true (favourite).
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void assertStarted(Class<?> cls) {
        Intent intent = AppHost.nextStarted();
        // A missing intent compares null with the class name, so the failure reports null instead
        // of throwing NullPointerException.
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** The HTML that the pane of the detail's layout shows */
    private static String pane(Activity detail, int id) {
        // The pane is the fragment that the detail's layout places under this id, and its WebView
        // may be nested at any depth.
        View view = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(id).getView();
        // Reads the data of the last loadDataWithBaseURL call; a pane without a WebView makes web
        // return null here.
        return shadowOf(web(view)).getLastLoadDataWithBaseURL().data;
    }

    private static WebView web(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // A view that is not a ViewGroup runs zero iterations, and the search is depth first, so
        // the first WebView in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = web(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    @Test
    public void detailShowsTheInstrumentItsPanesItsMapAndItsFullParameters() {
        Activity detail = open("液相色谱质谱联用仪");
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.containsAll(asList("仪器服务详情", "浏览量: 1次", "分析仪器", "1台", "Agilent 6470", "正常", "是",
                "0.05万元", "产地所在国家:美国", "设备原价:80万元", "仪器认证情况:已认证", "用于分析仪器的检验检测服务",
                "李华", "0512-53500002", "江苏省苏州市太仓市", "主要性能指标", "主要功能", "仪器升级改造情况")));
        assertTrue(pane(detail, R.id.fragment_content_1).contains("测量精度优于0.1%"));
        assertTrue(pane(detail, R.id.fragment_content_2).contains("可完成检验检测相关测试与分析"));
        View map = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.fragment_map).getView();
        assertEquals("江苏省苏州市太仓市", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // The marker is added after the detail loads, so this waits for exactly one overlay before
        // reading its latitude of 31.4597 with a 1e-9 tolerance.
        assertTrue(AppHost.waitFor(() -> baiduMap.getOverlays().size() == 1));
        assertEquals(31.4597, ((Marker) baiduMap.getOverlays().get(0)).getPosition().latitude, 1e-9);

        // The parameter screen receives the whole EquipmentDetail as a Serializable extra; for
        // this instrument its base id is eq01.
        AppHost.clickText(detail, "查看完整参数");
        Intent intent = AppHost.nextStarted();
        assertEquals(ParameterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("eq01", ((EquipmentDetail) intent.getSerializableExtra("detail")).getBase_Id());
        Activity parameters = AppHost.open(intent);
        assertTrue(AppHost.texts(parameters).containsAll(asList("名称:　液相色谱质谱联用仪", "Agilent 6470", "80万元",
                "Agilent", "美国", "正常", "是", "0.05万元")));
        // 基本数据 toggles its section: the first tap hides the model Agilent 6470 while 美国 stays, and
        // the second tap shows it again.
        AppHost.clickText(parameters, "基本数据");
        assertFalse(AppHost.texts(parameters).contains("Agilent 6470"));
        assertTrue(AppHost.texts(parameters).contains("美国"));
        AppHost.clickText(parameters, "基本数据");
        assertTrue(AppHost.texts(parameters).contains("Agilent 6470"));

        // This instrument shows 否 where the first one showed 是.
        Activity unshared = open("扫描电子显微镜");
        assertTrue(AppHost.texts(unshared).contains("否"));
    }

    @Test
    public void favouriteAndConsultAskForLoginThenFavouriteToggles() {
        Activity detail = open("液相色谱质谱联用仪");
        // Before login, both favourite and 在线咨询 start LoginActvity instead of acting.
        assertEquals(R.mipmap.ic_store, favouriteIcon(detail));
        detail.findViewById(R.id.ll_store).performClick();
        assertStarted(LoginActvity.class);
        AppHost.clickText(detail, "在线咨询");
        assertStarted(LoginActvity.class);

        AppHost.login();
        // The detail is reopened so that it loads with the session, and after login this
        // instrument opens already marked as favourite.
        detail = open("液相色谱质谱联用仪");
        assertEquals(R.mipmap.icon_collect_true, favouriteIcon(detail));
        detail.findViewById(R.id.ll_store).performClick();
        // detail is reassigned later, so the lambda captures this effectively final copy.
        Activity shown = detail;
        assertTrue(AppHost.waitFor(() -> favouriteIcon(shown) == R.mipmap.ic_store));

        // Reopening shows ic_store, so the removal was stored and not only drawn, and a further
        // tap marks it again.
        detail = open("液相色谱质谱联用仪");
        assertEquals(R.mipmap.ic_store, favouriteIcon(detail));
        detail.findViewById(R.id.ll_store).performClick();
        Activity again = detail;
        assertTrue(AppHost.waitFor(() -> favouriteIcon(again) == R.mipmap.icon_collect_true));

        AppHost.clickText(detail, "在线咨询");
        // After login, consult shows a toast rather than starting a screen.
        assertEquals("在线交流暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndDialHandTheLinkAndThePhoneToOtherApps() {
        // Logging in first lets the dialog's 收藏 item store the favourite without a login detour.
        AppHost.login();
        Activity detail = open("扫描电子显微镜");
        detail.findViewById(R.id.base_image_right1).performClick();
        ShadowAlertDialog share = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("扫描电子显微镜", share.getTitle().toString());
        // Item order matters for clickOnItem: index 0 shares, index 1 favourites.
        assertEquals(asList("分享", "收藏"), asList(share.getItems()));
        share.clickOnItem(0);
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the detail path and the base id, eq02 for this instrument.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("JiShu/JsEquipmentDetail/eq02"));

        detail.findViewById(R.id.base_image_right1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(AppHost.waitFor(() -> favouriteIcon(detail) == R.mipmap.icon_collect_true));

        AppHost.clickText(detail, "电话咨询");
        Intent dial = AppHost.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialing hands the contact phone number on as a tel: URI through ACTION_DIAL.
        assertEquals("tel:0512-53500002", dial.getDataString());
    }
}
