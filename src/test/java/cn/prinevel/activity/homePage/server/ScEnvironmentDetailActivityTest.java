/*
 * Opens an environment from the carrier tab of the service screen and checks its detail: the text
 * fields, a single head picture and the HTML of several ViewPager tabs. The second test hands the
 * detail's star to starNeedsLoginThenToggles, which checks that a logged-out tap starts the login
 * screen and that, once logged in, taps switch between the two star icons. brief() reads a tab's
 * HTML from the WebView shadow rather than from a rendered page.
 */
package cn.prinevel.activity.homePage.server;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.login.LoginActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScEnvironmentDetailActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void anEnvironmentOfTheCarrierTabOpensItsDetailPictureAndTabs() {
        Activity server = ServerSteps.openServer();
        AppHost.clickText(server, "载体服务");
        // The carrier tab's page view is taken from its fragment once the tab has been tapped.
        View page = ServerSteps.page(server, CarrierServerFragment.class).getView();
        assertTrue(ServerSteps.waitForText(page, "同济大学太仓科技园"));
        assertTrue(ServerSteps.texts(page).containsAll(asList("级别：国家级", "级别：省级", "区位：科教新城")));

        ServerSteps.clickText(page, "同济大学太仓科技园");
        Intent intent = AppHost.nextStarted();
        assertEquals(ScEnvironmentDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped environment travels as the environmentid extra, en04 for this one.
        assertEquals("en04", intent.getStringExtra("environmentid"));
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitForText(detail, "同济大学太仓科技园"));
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.containsAll(asList("级别：省级", "产业：新材料", "区位：科教新城", "类型：大学科技园",
                "13912340004", "0512-53500014")));
        // The name is shown exactly once among the detail's texts.
        assertEquals(1, Collections.frequency(texts, "同济大学太仓科技园"));
        // one picture: the head image, no carousel
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image_bander).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_image_ad).getVisibility());

        ViewPager tabs = detail.findViewById(R.id.m_viewpager);
        // The pager opens on the first tab, whose HTML holds the brief introduction.
        assertTrue(brief(tabs).contains("省级大学科技园，重点服务新材料企业"));
        AppHost.clickText(detail, "区位");
        // Tapping 区位 moves the pager to index 1 and 入驻企业 to index 3; each check reads the tab just
        // selected.
        assertEquals(1, tabs.getCurrentItem());
        assertTrue(brief(tabs).contains("地处太仓市科教新城"));
        AppHost.clickText(detail, "入驻企业");
        assertEquals(3, tabs.getCurrentItem());
        assertTrue(brief(tabs).contains("已入驻企业51家"));
    }

    @Test
    public void favouriteNeedsLoginThenTogglesOnTheServer() {
        Activity server = ServerSteps.openServer();
        AppHost.clickText(server, "载体服务");
        View page = ServerSteps.page(server, CarrierServerFragment.class).getView();
        assertTrue(ServerSteps.waitForText(page, "同济大学太仓科技园"));
        ServerSteps.clickText(page, "同济大学太仓科技园");
        Activity detail = AppHost.openNext();
        assertTrue(AppHost.waitForText(detail, "同济大学太仓科技园"));
        // The star is checked once the detail has loaded, so its tap acts on en04.
        starNeedsLoginThenToggles(detail.findViewById(R.id.image_favorite));
    }

    /** A detail's star: logged out, it opens the login; logged in, it adds the favourite, then deletes it. */
    public static void starNeedsLoginThenToggles(ImageView star) {
        // Expects a logged-out user and an item that is not yet a favourite: the first tap only
        // starts LoginActvity.
        star.performClick();
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // Logs in directly, not through the started login screen, then taps the same star view
        // again.
        AppHost.login();
        star.performClick();
        // The icon is compared by the resource id its drawable was created from: icon_collect_true
        // after the add, icon_collect after the delete.
        assertTrue(AppHost.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_true));
        star.performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect));
    }

    /** The HTML of the tab that the pager shows */
    private static String brief(ViewPager tabs) {
        // Runs queued main-thread work first so the page chosen by the last tab tap is in place
        // before it is read.
        AppHost.idle(0);
        Fragment tab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem());
        WebView web = tab.getView().findViewById(R.id.web_brief);
        // The data of the WebView's last loadDataWithBaseURL call, which is the tab's HTML as
        // passed in.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
