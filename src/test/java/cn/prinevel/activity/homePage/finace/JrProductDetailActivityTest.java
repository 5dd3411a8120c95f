/*
 * Robolectric tests that walk from the home tab through 金融通's product list to one loan product's
 * detail screen, then check what it shows against the data TestServer serves. openProduct does the
 * navigation, taking each started screen with AppHost.openNext. section reads one page of the
 * detail's ViewPager by the fragment tag FragmentPagerAdapter assigns. It returns either the first
 * HTML paragraph the pane's WebView loaded or the pane's empty text. The favourite test hands the
 * star view to a shared check in ScEnvironmentDetailActivityTest.
 */
package cn.prinevel.activity.homePage.finace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.server.ScEnvironmentDetailActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A loan product's detail, opened from the products tab of 金融通. */
@RunWith(RobolectricTestRunner.class)
public class JrProductDetailActivityTest {

    /**
     * Runs before each test, so each starts from TestServer.reset()'s state rather than what an
     * earlier test left, such as a toggled favourite.
     */
    @Before
    public void setUp() {
        TestServer.reset();
    }

    /** The server's product, and each tab's section in its brief pane; a section it lacks shows 暂无内容. */
    @Test
    public void showsTheProductAndEachTabsSection() {
        Activity detail = openProduct("科技贷");

        assertTrue(AppHost.waitForText(detail, "科技贷"));
        // containsAll checks only that each text appears somewhere on screen, not its order or
        // which view holds it.
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("金融产品详情", "3.45%-4.35%", "贷款额度：10万-500万",
                "担保方式：信保基金", "贷款期限：3月-12月", "金融机构：农业银行太仓支行", "联系人：王经理", "13612340001",
                "0512-53800001")));

        // Pane 0 is checked without any tap, as the screen opens on it.
        assertEquals("<p>农业银行太仓支行面向科技型中小企业的融资产品。</p>", section(detail, 0));
        String[][] tabs = {
                {"产品特点", "<p>审批快、利率低、手续简便。</p>"},
                {"适用对象", "<p>太仓市内依法注册的科技型中小企业。</p>"},
                {"申请条件", "<p>企业经营正常，信用记录良好。</p>"},
                {"提交材料", "暂无内容"},
        };
        // labels runs parallel to tabs: labels[i] is the header view that must turn selected once
        // tabs[i][0] is tapped.
        int[] labels = {R.id.text_product_feature, R.id.text_suitable_user, R.id.text_apply_condition, R.id.text_submit_file};
        for (int i = 0; i < tabs.length; i++) {
            AppHost.clickText(detail, tabs[i][0]);
            assertTrue(tabs[i][0] + " is highlighted", detail.findViewById(labels[i]).isSelected());
            // Tab i is page i + 1 because page 0 holds the brief checked above; for example 提交材料
            // at i = 3 reads page 4 and expects its empty text.
            assertEquals(tabs[i][0], tabs[i][1], section(detail, i + 1));
        }
        // After the loop another label is selected, so the brief's own label must have lost its
        // highlight.
        assertFalse(detail.findViewById(R.id.text_product_brief).isSelected());
    }

    @Test
    public void favouriteNeedsLoginThenTogglesOnTheServer() {
        Activity detail = openProduct("科技贷");
        assertTrue(AppHost.waitForText(detail, "科技贷"));
        // Waiting for the product name first means the detail data has arrived before the star is
        // tapped.
        ScEnvironmentDetailActivityTest.starNeedsLoginThenToggles(detail.findViewById(R.id.image_favorite));
    }

    /** Home tab → 金融通 → 金融产品 tab → the product's row. */
    private static Activity openProduct(String name) {
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "金融通"));
        AppHost.clickText(home, "金融通");
        Activity finace = AppHost.openNext();
        AppHost.clickText(finace, "金融产品");
        assertTrue(AppHost.waitForText(finace, name));
        AppHost.clickText(finace, name);
        return AppHost.openNext();
    }

    /** What the brief pane of tab i shows: the HTML section it loaded, or its empty text. */
    private static String section(Activity detail, int i) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives the
        // fragment it creates for a page, so this finds page i without a handle on the adapter.
        Fragment pane = ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.m_viewpager + ":" + i);
        // The fragment can exist before its view is built, so the view is awaited before it is
        // searched.
        AppHost.waitFor(() -> pane.getView() != null);
        WebView web = pane.getView().findViewById(R.id.web_brief);
        // A hidden WebView means the pane had no HTML for this section and shows text_empty
        // instead.
        if (web.getVisibility() != View.VISIBLE) {
            return ((TextView) pane.getView().findViewById(R.id.text_empty)).getText().toString();
        }
        // The shadow records the last loadDataWithBaseURL call; its data is the full page, and
        // only the first <p>…</p> is kept, the + 4 being the length of "</p>" so the closing tag
        // is included.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        int start = page.indexOf("<p>");
        return page.substring(start, page.indexOf("</p>", start) + 4);
    }
}
