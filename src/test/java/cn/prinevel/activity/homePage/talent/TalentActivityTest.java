/*
 * Tests the talent screen itself: each of its four tabs moves the view pager to pages 0 to 3 in
 * order and that page shows server data, and the search icon starts the shared search screen.
 */
package cn.prinevel.activity.homePage.talent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalentActivityTest {

    private Activity m_talent;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "人才通");
        m_talent = AppHost.openNext();
    }

    @Test
    public void tabsShowTheServersListsOfTheirPages() {
        ViewPager pager = m_talent.findViewById(R.id.m_viewpager);
        // Page 0 is the policy page, shown before any tab is tapped.
        assertTrue(AppHost.waitForText(m_talent, "太仓市高层次人才安居补贴实施办法"));
        assertEquals(0, pager.getCurrentItem());

        AppHost.clickText(m_talent, "人才库");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppHost.waitForText(m_talent, "许晨"));
        assertTrue(AppHost.waitForText(m_talent, "沈立群"));

        AppHost.clickText(m_talent, "在线课堂");
        assertEquals(2, pager.getCurrentItem());
        assertTrue(AppHost.waitForText(m_talent, "创业从0到1"));

        AppHost.clickText(m_talent, "创业经验");
        assertEquals(3, pager.getCurrentItem());
        assertTrue(AppHost.waitForText(m_talent, "从车间技术员到创业者的十年"));
    }

    @Test
    public void searchIconOpensTheTalentSearch() {
        m_talent.findViewById(R.id.base_image_right1).performClick();

        Intent search = AppHost.nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen must receive 13 as its int type extra; -1 would mean the extra is
        // missing.
        assertEquals(13, search.getIntExtra("type", -1));
    }
}
