/*
 * Tests the talent detail screen opened by tapping a row of the full talent list. setUp captures
 * the started intent, checks its scid and opens it itself, so each test acts on a detail activity
 * built from that intent. favouriteIcon reports which drawable resource the favourite image shows,
 * which lets the toggle test follow the server round trip.
 */
package cn.prinevel.activity.homePage.talent;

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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScRcTalentDetailActivityTest {

    private Activity m_detail;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "人才通");
        Activity talent = AppHost.openNext();
        AppHost.clickText(talent, "人才库");
        assertTrue(AppHost.waitForText(talent, "许晨"));
        talent.findViewById(R.id.text_sctalent_more).performClick();
        Activity list = AppHost.openNext();
        assertTrue(AppHost.waitForText(list, "何静"));
        AppHost.clickText(list, "何静");
        // The intent is captured rather than followed so its scid can be checked before the detail
        // is opened.
        Intent intent = AppHost.nextStarted();
        assertEquals("rc02", intent.getStringExtra("scid"));
        m_detail = AppHost.open(intent);
    }

    private int favouriteIcon() {
        ImageView image = m_detail.findViewById(R.id.image_favorite);
        // Returns 0 when the image has no drawable, otherwise the resource id Robolectric recorded
        // for it, which is compared directly with mipmap ids.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheServersTalent() {
        assertTrue(AppHost.waitForText(m_detail, "何静"));
        assertTrue(AppHost.texts(m_detail).containsAll(Arrays.asList("工作单位：太仓生物科技有限公司", "首席科学家",
                "人才类型：创新人才")));
    }

    @Test
    public void favouriteNeedsLoginThenTogglesOnTheServer() {
        // Waits for the talent's data before tapping, so the favourite acts on a loaded talent.
        assertTrue(AppHost.waitForText(m_detail, "何静"));
        m_detail.findViewById(R.id.layout_favorite).performClick();
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        AppHost.login();
        m_detail.findViewById(R.id.layout_favorite).performClick();
        // Each tap after logging in flips the icon: first to the collected icon, then back.
        assertTrue(AppHost.waitFor(() -> favouriteIcon() == R.mipmap.icon_collect_true));

        m_detail.findViewById(R.id.layout_favorite).performClick();
        assertTrue(AppHost.waitFor(() -> favouriteIcon() == R.mipmap.icon_collect));
    }
}
