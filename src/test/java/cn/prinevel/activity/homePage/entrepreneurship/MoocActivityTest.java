/*
 * Opens 人才通 from the home tab, switches to its 在线课堂 tab and taps a course. It checks that the
 * course screen is started with the id mc02 and shows the course's category, organisation, fee and
 * learner count.
 */
package cn.prinevel.activity.homePage.entrepreneurship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.prinevel.AppHost;
import cn.prinevel.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MoocActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void aCourseOfTheTalentSectionLoadsByItsId() {
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "人才通");
        Activity talent = AppHost.openNext();
        AppHost.clickText(talent, "在线课堂");
        // The course list loads from the server, so the test waits for the row before tapping it.
        assertTrue(AppHost.waitForText(talent, "商业计划书写作"));
        AppHost.clickText(talent, "商业计划书写作");
        Intent intent = AppHost.nextStarted();
        assertEquals(MoocActivity.class.getName(), intent.getComponent().getClassName());
        // The course screen loads its content by this id.
        assertEquals("mc02", intent.getStringExtra("id"));

        Activity mooc = AppHost.open(intent);
        assertTrue(AppHost.waitForText(mooc, "商业计划书写作"));
        assertTrue(AppHost.texts(mooc).containsAll(Arrays.asList("分类: 创业基础", "机构: 太仓市科技创业服务中心",
                "费用: 免费", "学习人数: 167")));
    }
}
