/*
 * Covers the project calendar opened from the home tab's 项目日历 shortcut. The server's meetings sit
 * at fixed offsets from today, so expectations are worked out from the current month with
 * thisMonth. A meeting in the shown month opens MeetingDetailActivity with its id. A month cell
 * far from today shows the no-meeting message under that month's title.
 */
package cn.prinevel.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    private Activity m_calendar;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "金融通"));
        AppHost.nextStarted();
        AppHost.clickText(home, "项目日历");
        m_calendar = AppHost.openNext();
    }

    /** Whether a meeting this many days from now starts in the current month */
    private static boolean thisMonth(int days) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.MONTH) == now.get(Calendar.MONTH);
    }

    @Test
    public void thisMonthsMeetingsAreListedAndOpen() {
        // mt12 starts 5 days ago, mt01 in 5 days: at least one of them is in this month; mt08 (45 days) is not
        String name = thisMonth(5) ? "太仓智能制造产业峰会" : "南京企业人才发展大会";
        assertTrue(AppHost.waitForText(m_calendar, name));
        assertEquals(thisMonth(-5), AppHost.texts(m_calendar).contains("南京企业人才发展大会"));
        assertFalse(AppHost.texts(m_calendar).contains("太仓创新创业大赛决赛"));

        AppHost.clickText(m_calendar, name);
        Intent detail = AppHost.nextStarted();
        assertEquals(MeetingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id extra follows whichever meeting was tapped.
        assertEquals(thisMonth(5) ? "mt01" : "mt12", detail.getStringExtra("meetingbaseid"));
    }

    @Test
    public void aMonthWithoutMeetingsSaysSo() {
        // Picks a 1-based month six months away. MONTH 0 (January) gives (0+6)%12+1 = 7. MONTH 9
        // (October) gives 15%12+1 = 4, in the same year.
        int month = (Calendar.getInstance().get(Calendar.MONTH) + 6) % 12 + 1; // half a year away
        GridView months = m_calendar.findViewById(R.id.grid_month);
        // Cells run from January, so month m is child m-1.
        months.getChildAt(month - 1).performClick(); // the month cell handles the tap
        assertTrue(AppHost.waitForText(m_calendar, "这个月没有会议"));
        // The title reads year, 年, month, 月, for the current year even when the chosen month lies
        // on the other side of New Year.
        assertTrue(AppHost.texts(m_calendar).contains(Calendar.getInstance().get(Calendar.YEAR) + "年" + month + "月"));
    }
}
