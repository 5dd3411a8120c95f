/*
 * Tests a financing project's detail screen, reached through a project tile on the home tab. It
 * checks the header texts, the image pager with one dot per image, and the HTML each of the three
 * tabs loads into its WebView. 留言 and 收藏 start the login screen when no one is logged in. Once
 * logged in, 收藏 toggles on the server, which a freshly opened detail screen must show.
 */
package cn.prinevel.activity.homePage.entrepreneurship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.login.LoginActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A financing project's detail, opened from the home tab's projects. */
@RunWith(RobolectricTestRunner.class)
public class FinancingActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void showsTheProjectItsImagesAndItsThreeTabs() {
        Activity detail = openProject("智能仓储机器人研发项目", "fn01");

        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("融资需求详情", "智能制造", "A轮",
                "江苏省苏州市太仓市科技园1号楼", "已获政府引导基金支持", "3000万")));
        ViewPager images = detail.findViewById(R.id.viewpager_ad);
        // Two images give two pager pages and two dots, and the first page carries its image path
        // as its tag.
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.layout_dot)).getChildCount());
        assertEquals("upload/finance/fn01_1.jpg", images.getChildAt(0).getTag());

        // The first tab is shown on opening, so its pane has already loaded its HTML.
        assertEquals("<p>已完成核心技术验证，本轮融资用于量产与市场拓展。</p>", section(detail, 0));
        AppHost.clickText(detail, "商业计划");
        // The chosen tab's label is marked selected.
        assertTrue(detail.findViewById(R.id.text_business_plan).isSelected());
        assertEquals("<p>三年内实现销售收入过亿元。</p>", section(detail, 1));
        AppHost.clickText(detail, "团队介绍");
        assertTrue(detail.findViewById(R.id.text_financing_org).isSelected());
        assertEquals("<p>核心团队来自知名高校和行业龙头企业，成员12人。</p>", section(detail, 2));
    }

    /** 留言 asks for login; logged in it starts a chat with the project's creator (no chat in this build). */
    @Test
    public void leavingAMessageAsksForLogin() {
        Activity detail = openProject("工业视觉检测系统", "fn04");
        AppHost.clickText(detail, "留言");
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        AppHost.login();
        // The same screen is tapped again after login, and this time it reports that chat is
        // unavailable.
        AppHost.clickText(detail, "留言");
        assertEquals("在线交流暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteAsksForLoginThenTogglesOnTheServer() {
        Activity detail = openProject("新型抗体药物研发", "fn03");
        detail.findViewById(R.id.layout_favorite).performClick();
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        AppHost.login();
        // The detail is reopened after login so that it loads the favourite state for the
        // logged-in user.
        detail = openProject("新型抗体药物研发", "fn03");
        assertEquals(R.mipmap.ic_store, favouriteIcon(detail));
        detail.findViewById(R.id.layout_favorite).performClick();
        // Copied into an effectively final variable so the lambda below can use it while detail is
        // reassigned.
        Activity shown = detail;
        assertTrue(AppHost.waitFor(() -> favouriteIcon(shown) == R.mipmap.icon_collect_true));

        detail = openProject("新型抗体药物研发", "fn03");
        assertEquals("the server keeps it", R.mipmap.icon_collect_true, favouriteIcon(detail));
        detail.findViewById(R.id.layout_favorite).performClick();
        Activity again = detail;
        assertTrue(AppHost.waitFor(() -> favouriteIcon(again) == R.mipmap.ic_store));
        // A fresh screen shows the icon that is not favourited again, so the removal reached the
        // server.
        assertEquals(R.mipmap.ic_store, favouriteIcon(openProject("新型抗体药物研发", "fn03")));
    }

    /** Home tab → the project's tile → its detail, once the server's project is shown. */
    private static Activity openProject(String title, String id) {
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, title));
        AppHost.clickText(home, title);
        Intent intent = AppHost.nextStarted();
        // The home tile must start FinancingActivity with the project's id in the "id" extra.
        assertEquals(FinancingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitForText(detail, title));
        return detail;
    }

    private static int favouriteIcon(Activity detail) {
        // Compares the drawable by the resource id it was created from, which tells ic_store from
        // icon_collect_true.
        return shadowOf(((ImageView) detail.findViewById(R.id.image_favorite)).getDrawable()).getCreatedFromResId();
    }

    /** The first HTML paragraph that tab i's brief pane loaded. */
    private static String section(Activity detail, int i) {
        Fragment pane = ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.m_viewpager + ":" + i);
        String page = shadowOf((WebView) pane.getView().findViewById(R.id.web_brief)).getLastLoadDataWithBaseURL().data;
        int start = page.indexOf("<p>");
        // Cuts from the first "<p>" to the end of the first "</p>" after it. The + 4 keeps the
        // four characters of the closing tag.
        return page.substring(start, page.indexOf("</p>", start) + 4);
    }
}
