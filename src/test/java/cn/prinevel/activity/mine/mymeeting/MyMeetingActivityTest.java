/*
 * Tests the 我的会议 list for two accounts. openMyMeetings logs in through the login screen with the
 * given account and password, then opens the mine tab and taps 我的会议. The demo user sees the
 * meetings they hold tickets for, in a fixed order, and tapping one opens its detail. The lihua
 * account sees the empty hint.
 */
package cn.prinevel.activity.mine.mymeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 我的会议, opened from the mine tab's 我的会议 row */
@RunWith(RobolectricTestRunner.class)
public class MyMeetingActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /**
     * Waits for the login screen to finish before opening the mine tab, so that the tab is reached
     * only after the login has completed.
     */
    private Activity openMyMeetings(String account, String password) {
        Activity login = AppHost.open(new Intent(AppHost.launch(), cn.prinevel.activity.login.LoginActvity.class));
        ((TextView) login.findViewById(R.id.edit_account)).setText(account);
        ((TextView) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.text_login).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing));
        Activity mine = AppHost.openTab("mine");
        AppHost.clickText(mine, "我的会议");
        return AppHost.openNext();
    }

    @Test
    public void listsTheMeetingsTheUserHasTicketsForAndOpensOne() {
        Activity meetings = openMyMeetings("demo", "demo123");
        assertTrue(AppHost.waitForText(meetings, "太仓智能制造产业峰会"));
        List<String> texts = AppHost.texts(meetings);
        int first = texts.indexOf("高新技术企业财税政策解读会");
        int second = texts.indexOf("太仓智能制造产业峰会");
        int third = texts.indexOf("南京企业人才发展大会");
        // The whole text list is the failure message, which shows the actual order. The order must
        // be 高新技术企业财税政策解读会, then 太仓智能制造产业峰会, then 南京企业人才发展大会.
        assertTrue(texts.toString(), first >= 0 && first < second && second < third);
        // A meeting the user holds no ticket for must not appear.
        assertEquals("no meeting without a ticket", -1, texts.indexOf("知识产权保护与运用专题培训"));

        AppHost.clickText(meetings, "南京企业人才发展大会");
        Intent detail = AppHost.nextStarted();
        assertEquals(MeetingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("mt12", detail.getStringExtra("meetingbaseid"));
    }

    @Test
    public void userWithoutTicketsSeesTheEmptyHint() {
        // This account holds no tickets, so the screen shows 还没有报名的会议.
        Activity meetings = openMyMeetings("lihua", "lihua123");
        assertTrue(AppHost.waitForText(meetings, "还没有报名的会议"));
    }
}
