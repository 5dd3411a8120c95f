/*
 * Drives the talent screen's expert list and checks the two ways of opening an expert. Tapping a
 * row's name sends both an expertid and a userid, while tapping the row's avatar sends only the
 * userid. Both routes must open a view screen that shows the same expert details. Setup goes from
 * the home tab through 人才通 into 人才库 and leaves the loaded list in m_talent for each test.
 */
package cn.prinevel.activity.homePage.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
public class ExpertViewActivityTest {

    /**
     * The 人才库 screen reached in setUp; both tests click into its expert list.
     */
    private Activity m_talent;

    @Before
    public void setUp() {
        // Called first, so each test starts from TestServer's reset data whatever an earlier test
        // changed.
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "人才通");
        m_talent = AppHost.openNext();
        AppHost.clickText(m_talent, "人才库");
        // Waiting for a known name ensures rows exist before the tests click a name or read list
        // children.
        assertTrue(AppHost.waitForText(m_talent, "钱卫东"));
    }

    @Test
    public void anExpertRowLoadsTheExpertByItsExpertId() {
        AppHost.clickText(m_talent, "杨慧");
        Intent intent = AppHost.nextStarted();
        // A name tap carries the expert's own id as a string next to the user id.
        assertEquals("7002", intent.getStringExtra("expertid"));
        assertEquals(20002L, intent.getLongExtra("userid", 0));

        Activity view = AppHost.open(intent);
        assertTrue(AppHost.waitForText(view, "杨慧"));
        assertTrue(AppHost.texts(view).containsAll(Arrays.asList("类型: 科研院所专家", "职称: 正高级",
                "擅长领域: 新材料、高分子材料", "所在地区: 江苏省苏州市太仓市")));
    }

    @Test
    public void anAvatarLoadsTheExpertByItsUser() {
        ViewGroup experts = m_talent.findViewById(R.id.list_expert);
        // Child 2 of the list is the row whose avatar is tapped; its userid, 20003, is asserted
        // below.
        experts.getChildAt(2).findViewById(R.id.img_expert_header).performClick();
        Intent intent = AppHost.nextStarted();
        // No expertid at all, so the view screen has to find the expert from the userid alone.
        assertNull(intent.getStringExtra("expertid"));
        assertEquals(20003L, intent.getLongExtra("userid", 0));

        Activity view = AppHost.open(intent);
        assertTrue(AppHost.waitForText(view, "钱卫东"));
        assertTrue(AppHost.texts(view).contains("职称: 副高级"));
    }
}
