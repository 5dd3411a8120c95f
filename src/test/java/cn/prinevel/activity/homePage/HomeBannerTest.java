package cn.prinevel.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.server.MapDetailActivity;
import cn.prinevel.activity.homePage.server.ServerActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home banners that open the service screen and the map: each opens its screen with its parameter. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {

    /** Swipes the home banner to this page, taps it and returns the Intent that the tap started. */
    private static Intent tapBanner(Activity home, int page) {
        ViewPager pager = home.findViewById(R.id.viewpager_ad);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > page));
        pager.setCurrentItem(page, false);
        AppHost.idle(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                child.performClick();
                AppHost.idle(0);
                return AppHost.nextStarted();
            }
        }
        throw new AssertionError("banner page " + page + " is not shown");
    }

    @Test
    public void bannersOpenTheServiceNeedsAndTheMapOfTheirAddress() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");

        Intent server = tapBanner(home, 3);
        assertEquals(ServerActivity.class.getName(), server.getComponent().getClassName());
        assertTrue(AppHost.waitForText(AppHost.open(server), "寻求专利布局咨询"));

        Intent map = tapBanner(home, 4);
        assertEquals(MapDetailActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("江苏省苏州市太仓市科教新城", map.getStringExtra("address"));
        Activity place = AppHost.open(map);
        assertTrue(AppHost.texts(place).contains("地点"));
        BaiduMap baiduMap = ((MapView) place.findViewById(R.id.m_mapview)).getMap();
        assertTrue(AppHost.waitFor(() -> baiduMap.getOverlays().size() == 1));
        assertEquals(31.4270, ((Marker) baiduMap.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertEquals(121.1400, ((Marker) baiduMap.getOverlays().get(0)).getPosition().longitude, 1e-9);
    }
}
