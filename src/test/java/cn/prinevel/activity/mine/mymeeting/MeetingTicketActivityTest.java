/*
 * Opens the home tab and waits until it has loaded, logs in, then taps 会议门票 on the home screen. It
 * checks that the ticket list shows the user's meetings with their status and address, and that
 * tapping a meeting starts MeetingDetailActivity with that meeting's id.
 */
package cn.prinevel.activity.mine.mymeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.prinevel.AppHost;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingTicketActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void theUsersTicketsAreListedAndOpenTheirMeeting() {
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "金融通"));
        AppHost.login();
        AppHost.nextStarted();
        AppHost.clickText(home, "会议门票");
        Activity tickets = AppHost.openNext();
        assertTrue(AppHost.waitForText(tickets, "票号: TC20250615"));
        List<String> texts = AppHost.texts(tickets);
        assertTrue(texts.containsAll(Arrays.asList("太仓智能制造产业峰会", "高新技术企业财税政策解读会",
                "南京企业人才发展大会", "未使用", "已使用", "地址: 南京市鼓楼区会议中心")));
        // 已使用 must come directly after the Nanjing meeting's title in the screen text, so that
        // meeting is the one whose ticket is used.
        assertEquals(texts.indexOf("南京企业人才发展大会") + 1, texts.indexOf("已使用"));

        AppHost.clickText(tickets, "高新技术企业财税政策解读会");
        Intent detail = AppHost.nextStarted();
        assertEquals(MeetingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped meeting's id, mt04, is passed as meetingbaseid.
        assertEquals("mt04", detail.getStringExtra("meetingbaseid"));
    }
}
