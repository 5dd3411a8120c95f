/*
 * Tests the favourite toggle on ScrwDetailActivity, opened from the first person in the 双创风采 tab.
 * Before login a tap starts LoginActvity and the icon stays as it was. After AppHost.login, each
 * tap flips the icon between icon_collect and icon_collect_true, which icon() reads from the
 * drawable's source resource id.
 */
package cn.prinevel.activity.homePage.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.login.LoginActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrwDetailActivityTest {

    private Activity m_detail;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "资讯通");
        Activity info = AppHost.openNext();
        AppHost.clickText(info, "双创风采");
        assertTrue(AppHost.waitForText(info, "陈建国：深耕精密制造二十年"));
        AppHost.clickText(info, "陈建国：深耕精密制造二十年");
        m_detail = AppHost.openNext();
        assertTrue(AppHost.waitForText(m_detail, "陈建国"));
    }

    @Test
    public void favouritingAShowAsksForLoginThenTogglesIt() {
        m_detail.findViewById(R.id.layout_favorite).performClick();
        Intent login = AppHost.nextStarted();
        assertEquals(LoginActvity.class.getName(), login.getComponent().getClassName());
        // The icon is still icon_collect after the login screen has been started.
        assertEquals(R.mipmap.icon_collect, icon());

        // Login goes through AppHost while m_detail stays the screen under test, so the next tap
        // acts on the same activity.
        AppHost.login();
        m_detail.findViewById(R.id.layout_favorite).performClick();
        // The icon is polled with waitFor rather than checked right after the tap.
        assertTrue(AppHost.waitFor(() -> icon() == R.mipmap.icon_collect_true));

        m_detail.findViewById(R.id.layout_favorite).performClick();
        // A second tap sets the icon back to icon_collect.
        assertTrue(AppHost.waitFor(() -> icon() == R.mipmap.icon_collect));
    }

    private int icon() {
        ImageView image = m_detail.findViewById(R.id.image_favorite);
        // getCreatedFromResId gives the resource id the drawable was made from, so it can be
        // compared with the R.mipmap ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
