/*
 * Checks ServerDetailActivity, reaching it the way a user does. openFromHome taps a named service
 * on the home tab and asserts the started intent targets the detail with a parcelled
 * ServerListEntity of that name; it then opens that intent and waits for the name to render.
 * Helpers read state from views: markers casts each map overlay to Marker, and favourite reads the
 * source resource id of the favourite icon through a Robolectric shadow. comments gathers
 * text_comment from the evaluations list. Tests cover the map marker, a marker found from the
 * address, the login gate on favourite and consult, the organisation link, and the evaluations
 * screen with and without entries.
 */
package cn.prinevel.activity.homePage.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 服务详情, opened from the home tab's service list or from the 服务产品 filter list. */
@RunWith(RobolectricTestRunner.class)
public class ServerDetailActivityTest {

    private Activity m_home;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /** Home → tap a service of its list → the detail, once the server's item is shown */
    private Activity openFromHome(String name) {
        m_home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(m_home, name));
        AppHost.clickText(m_home, name);
        Intent intent = AppHost.nextStarted();
        // Checking the target class first makes a wrong destination fail here, not later as a cast
        // error on the extra.
        assertEquals(ServerDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, ((ServerListEntity) intent.getParcelableExtra("item")).base_Name);
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains(name)));
        return detail;
    }

    private static List<Marker> markers(Activity detail) {
        List<Marker> markers = new ArrayList<>();
        // Every overlay is cast to Marker, so the map must hold markers only; any other overlay
        // type would raise ClassCastException.
        for (Overlay overlay : ((MapView) detail.findViewById(R.id.m_mapview)).getMap().getOverlays()) {
            markers.add((Marker) overlay);
        }
        return markers;
    }

    private static int favourite(Activity detail) {
        // Comparing the resource the drawable was created from avoids comparing bitmaps: ic_store
        // is the unfavoured icon and icon_collect_true the favoured one.
        return shadowOf(((ImageView) detail.findViewById(R.id.image_favorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsTheServerItemWithItsMapMarker() {
        Activity detail = openFromHome("发明专利申请代理");

        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("￥3000.0起", "服务机构：太仓知识产权服务中心",
                "详细评价：服务专业，响应及时。", "地址：苏州市太仓市服务大厦2楼")));
        List<Marker> markers = markers(detail);
        assertEquals(1, markers.size());
        // A 1e-9 delta demands exactly the coordinates the service carries.
        assertEquals(31.45, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(121.1, markers.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void serviceWithoutCoordinatesIsGeocodedAndWithoutEvaluationHidesIt() {
        m_home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(m_home, "发明专利申请代理"));
        m_home.findViewById(R.id.text_more).performClick();
        Activity list = AppHost.openNext();
        list.findViewById(R.id.layout_type).performClick();
        ServerSearchOrgListActivityTest.choose("人力资源");
        assertTrue(AppHost.waitFor(() -> ServerSearchOrgListActivityTest.rows(list).contains("外籍人才工作许可代办")));
        AppHost.clickText(list, "外籍人才工作许可代办");
        Activity detail = AppHost.openNext();
        assertTrue(AppHost.waitForText(detail, "地址：苏州市太仓市郑和中路18号"));

        // A service without an evaluation hides the whole evaluation row.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_all_comment).getVisibility());
        // The marker is polled for, since per the test's name it appears only once the address has
        // been turned into coordinates.
        assertTrue(AppHost.waitFor(() -> markers(detail).size() == 1));
        assertEquals(31.4640, markers(detail).get(0).getPosition().latitude, 1e-9);
        assertEquals(121.1190, markers(detail).get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void favouriteAndConsultNeedLoginThenFavouriteToggles() {
        Activity detail = openFromHome("商标注册一站式服务");
        assertEquals(R.mipmap.ic_store, favourite(detail));

        // Before login, both the favourite (layout_msg) and consult (layout_enter) buttons start
        // LoginActvity instead of acting.
        detail.findViewById(R.id.layout_msg).performClick();
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        detail.findViewById(R.id.layout_enter).performClick();
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        AppHost.login();

        detail.findViewById(R.id.layout_msg).performClick();
        assertTrue(AppHost.waitFor(() -> favourite(detail) == R.mipmap.icon_collect_true));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Reopening the same intent builds a fresh activity, so the favoured icon there can only
        // come from state the server kept.
        Activity again = AppHost.open(detail.getIntent());
        assertTrue("the server keeps it", AppHost.waitFor(() -> favourite(again) == R.mipmap.icon_collect_true));
        again.findViewById(R.id.layout_msg).performClick();
        assertTrue(AppHost.waitFor(() -> favourite(again) == R.mipmap.ic_store));
        again.findViewById(R.id.layout_enter).performClick();
        // Once logged in, consult shows a toast instead of opening a chat.
        assertEquals("在线交流暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void organisationRowOpensTheServicesOrganisation() {
        Activity detail = openFromHome("发明专利申请代理");

        detail.findViewById(R.id.layout_org).performClick();
        Intent intent = AppHost.nextStarted();
        assertEquals(ServerOrgActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("太仓知识产权服务中心", intent.getStringExtra("orgname"));
        assertEquals("ag01", intent.getStringExtra("uid"));
        Activity org = AppHost.open(intent);
        assertTrue(AppHost.waitFor(() -> ServerSearchOrgListActivityTest.rows(org)
                .equals(Arrays.asList("发明专利申请代理", "商标注册一站式服务"))));
    }

    private static List<String> comments(Activity activity) {
        List<String> comments = new ArrayList<>();
        // Only rows laid out as children are read, not every adapter item; rows without a
        // text_comment view are skipped by the null check.
        ListView list = ((PullRefreshListView) activity.findViewById(R.id.list_view)).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView comment = list.getChildAt(i).findViewById(R.id.text_comment);
            if (comment != null) {
                comments.add(comment.getText().toString());
            }
        }
        return comments;
    }

    @Test
    public void evaluationRowListsTheServicesEvaluationsNewestFirst() {
        Activity detail = openFromHome("发明专利申请代理");
        detail.findViewById(R.id.layout_comment).performClick();
        Intent intent = AppHost.nextStarted();
        // The evaluations screen is keyed by the service id, sv01 for 发明专利申请代理.
        assertEquals("sv01", intent.getStringExtra("id"));
        Activity evaluations = AppHost.open(intent);
        assertTrue(AppHost.waitFor(() -> comments(evaluations).size() == 2));
        assertEquals(Arrays.asList("代理人专业负责，材料准备很细致。", "流程清楚，费用透明。"), comments(evaluations));
        assertEquals(View.GONE, evaluations.findViewById(R.id.text_nodata).getVisibility());

        // Copying the intent keeps every other extra and swaps only the service id; sv02 has no
        // evaluations, so text_nodata shows and no comment rows exist.
        Activity none = AppHost.open(new Intent(intent).putExtra("id", "sv02"));
        assertTrue(AppHost.waitFor(() -> none.findViewById(R.id.text_nodata).getVisibility() == View.VISIBLE));
        assertTrue(comments(none).isEmpty());
    }
}
