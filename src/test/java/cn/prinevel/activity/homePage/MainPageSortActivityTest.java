/*
 * A Robolectric test of the home tile customisation flow. It opens the home tab, uses the title
 * bar's popup menu to reach the sort screen, moves one row, hides another and confirms with 完成. It
 * then checks the home grid immediately and again after the home tab is reopened, and finally
 * reopens the sort screen through the 更多 tile to check that the checkbox states were kept.
 */
package cn.prinevel.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPageSortActivityTest {

    @Before
    public void setUp() {
        // Resetting the server's state means a sort order saved by an earlier test cannot leak
        // into this one.
        TestServer.reset();
    }

    private static Activity openHome() {
        Activity home = AppHost.openTab("home");
        // The grid is read only after this text appears, which shows that the home screen has
        // loaded its data.
        assertTrue(AppHost.waitForText(home, "工业视觉检测系统"));
        AppHost.settle();
        return home;
    }

    /** The tool grid's tiles, in order */
    private static List<String> tiles(Activity home) {
        List<String> texts = AppHost.texts(home);
        // The grid's tiles lie between 资讯通 (included) and 我的订阅 (excluded) in the screen's text
        // order. If either text is absent, indexOf returns -1 and subList throws.
        return texts.subList(texts.indexOf("资讯通"), texts.indexOf("我的订阅"));
    }

    private static View row(Activity sort, String name) {
        ListView list = sort.findViewById(R.id.list_sort);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only child views that are currently drawn are searched, so the wanted row must be on
            // screen.
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.text_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void savedOrderAndHiddenTilesRebuildTheHomeGridAndStayAfterRestart() {
        Activity home = openHome();
        home.findViewById(R.id.base_image_right1).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.base_popup_list);
        // Position 2 is the menu's third row.
        menu.performItemClick(null, 2, 2); // 首页定制
        Activity sort = AppHost.openNext();
        AppHost.clickText(sort, "服务通"); // a tap moves the row up one place
        AppHost.idle(50);
        row(sort, "政策通").findViewById(R.id.checkbox).performClick(); // hide 政策通
        sort.findViewById(R.id.base_text_right1).performClick(); // 完成
        AppHost.idle(0);

        assertTrue(sort.isFinishing());
        // 服务通 was moved up one place, so it now comes before 技术通, and the hidden 政策通 is missing
        // from the list.
        List<String> expected = Arrays.asList("资讯通", "人才通", "金融通", "服务通", "技术通", "更多");
        assertEquals(expected, tiles(home));

        Activity restarted = openHome(); // the server's isshow=1 keeps the saved sort
        assertEquals(expected, tiles(restarted));
        // Takes the intent still pending from opening home, so that openNext below picks up the
        // screen started by 更多.
        AppHost.nextStarted();
        AppHost.clickText(restarted, "更多");
        Activity again = AppHost.openNext();
        AppHost.idle(50);
        // A hidden tile shows an unchecked box and a shown tile a checked one.
        assertFalse(((CompoundButton) row(again, "政策通").findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CompoundButton) row(again, "服务通").findViewById(R.id.checkbox)).isChecked());
    }
}
