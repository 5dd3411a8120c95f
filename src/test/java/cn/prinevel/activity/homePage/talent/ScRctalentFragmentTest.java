/*
 * Checks that the talent pool tab's two preview sections each lay out three entries from the
 * server, and that tapping a talent starts its detail screen with that talent's id.
 */
package cn.prinevel.activity.homePage.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScRctalentFragmentTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void previewsHoldThreeOfEachAndATalentOpensItsDetail() {
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "人才通");
        Activity talent = AppHost.openNext();
        AppHost.clickText(talent, "人才库");
        assertTrue(AppHost.waitForText(talent, "钱卫东"));
        ViewGroup talents = talent.findViewById(R.id.list_sctalent);
        ViewGroup experts = talent.findViewById(R.id.list_expert);
        // Counts the children of the containers, so these are the entries actually laid out rather
        // than an adapter count.
        assertEquals(3, talents.getChildCount());
        assertEquals(3, experts.getChildCount());
        assertTrue(AppHost.texts(talent).containsAll(Arrays.asList("许晨", "何静", "马骏", "沈立群", "杨慧")));

        // A preview entry starts the same detail activity, with the same scid, as the full list's
        // row.
        AppHost.clickText(talent, "何静");
        Intent detail = AppHost.nextStarted();
        assertEquals(ScRcTalentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("rc02", detail.getStringExtra("scid"));
    }
}
