/*
 * Favourites an item from 资讯通's 双创风采 list, then walks every row of 我的收藏 and taps each one. The
 * test fails if any row opens FinancingActivity for the favoured item's id ss01. The favourite is
 * set while logged in, and the icon change is awaited before the collect list is opened.
 */
package cn.prinevel.activity.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.entrepreneurship.FinancingActivity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A favourite is filed under the kind of item that it is, whatever category the app sends with it */
@RunWith(RobolectricTestRunner.class)
public class CollectKindsTest {

    @Before
    public void setUp() {
        // Every test starts from TestServer's reset data, so the collect list holds only the
        // seeded favourites plus the one added here.
        TestServer.reset();
    }

    @Test
    public void aFavouredShowOpensNoFinancingScreenFromTheCollects() {
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "资讯通");
        Activity info = AppHost.openNext();
        AppHost.clickText(info, "双创风采");
        AppHost.clickText(info, "陈建国：深耕精密制造二十年");
        Activity show = AppHost.openNext();
        assertTrue(AppHost.waitForText(show, "陈建国"));
        // Logs in only after the show screen is open, just before the favourite tap that needs a
        // user.
        AppHost.login();
        show.findViewById(R.id.layout_favorite).performClick(); // sent as "xmstartup", as financing projects are
        ImageView favorite = show.findViewById(R.id.image_favorite);
        assertTrue(AppHost.waitFor(() -> shadowOf(favorite.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_true));

        AppHost.clickText(AppHost.openTab("mine"), "我的收藏");
        Activity collect = AppHost.openNext();
        // A known entry showing means the collect list has loaded before its rows are walked.
        assertTrue(AppHost.waitForText(collect, "太仓港物流加速器"));
        ListView list = ((PullRefreshListView) collect.findViewById(R.id.list_collect)).getListView();
        // Counts data rows only, leaving out footer views.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Selecting the row scrolls it into view so it exists as a child of the list.
            list.setSelection(i);
            AppHost.idle(0);
            // The child index is relative to the first visible position, so the row on screen is
            // tapped.
            list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, 0);
            Intent intent = AppHost.nextStarted();
            // nextStarted may return null when a row starts nothing; the row fails only on
            // FinancingActivity opened for ss01.
            assertFalse("row " + i, intent != null && FinancingActivity.class.getName().equals(intent.getComponent().getClassName())
                    && "ss01".equals(intent.getStringExtra("id")));
        }
    }
}
