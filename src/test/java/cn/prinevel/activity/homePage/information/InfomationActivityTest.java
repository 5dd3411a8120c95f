/*
 * Robolectric tests of the 资讯通 screen, whose ViewPager pages each have a label in a tab row. One
 * test moves between pages by tapping a label and by a hand-made swipe, then checks the search
 * icon's intent. The other checks that the home screen's more-meetings link opens this screen on
 * the meeting page. swipeLeft sends raw touch events, and settle advances the main looper and the
 * pager's scroll together so page changes finish before the current item is read.
 */
package cn.prinevel.activity.homePage.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.SearchActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfomationActivityTest {

    @Before
    public void setUp() {
        // Each test starts from TestServer.reset()'s data, so the titles waited for below are
        // present.
        TestServer.reset();
    }

    @Test
    public void tabsSwitchByTapAndSwipeAndSearchOpensInformationSearch() {
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "资讯通");
        Activity info = AppHost.openNext();
        ViewPager pager = info.findViewById(R.id.m_viewpager);
        assertTrue(AppHost.waitForText(info, "关于开展2025年度科技企业走访调研的通知"));
        // The screen opens on page 0 before anything is tapped.
        assertEquals(0, pager.getCurrentItem());

        AppHost.clickText(info, "会议服务");
        settle(pager);
        // 会议服务 is page 2; settle is needed because a tap only starts the pager's scroll animation.
        assertEquals(2, pager.getCurrentItem());
        // The tapped label must be highlighted and the label of page 0 not.
        assertSelected(info, R.id.text_meeting_sevice, R.id.text_notice);
        assertTrue(AppHost.waitForText(info, "太仓智能制造产业峰会"));

        // A single swipe from page 2 must land on page 3, one page further, with the previous
        // label losing its highlight.
        swipeLeft(pager);
        assertEquals(3, pager.getCurrentItem());
        assertSelected(info, R.id.text_shuangchuang, R.id.text_meeting_sevice);
        assertTrue(AppHost.waitForText(info, "陈建国：深耕精密制造二十年"));

        info.findViewById(R.id.base_image_right1).performClick();
        Intent search = AppHost.nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is the shared SearchActivity, told by a type extra of 12 which search
        // to run.
        assertEquals(12, search.getIntExtra("type", 0));
    }

    @Test
    public void moreMeetingsOnHomeOpensTheMeetingTab() {
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "太仓智能制造产业峰会"));
        home.findViewById(R.id.text_meeting_more).performClick();
        Intent intent = AppHost.nextStarted();
        // The link passes the tag "meeting", and the screen opened from that intent is already on
        // page 2 with no tap or settle.
        assertEquals("meeting", intent.getStringExtra("tag"));
        Activity info = AppHost.open(intent);

        ViewPager pager = info.findViewById(R.id.m_viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertSelected(info, R.id.text_meeting_sevice, R.id.text_notice);
        assertTrue(AppHost.waitForText(info, "太仓智能制造产业峰会"));
    }

    private static void assertSelected(Activity info, int selected, int other) {
        // Checks the pair both ways, so a stale highlight on the old label fails even when the new
        // one is set.
        assertTrue(((TextView) info.findViewById(selected)).isSelected());
        assertFalse(((TextView) info.findViewById(other)).isSelected());
    }

    /** A finger drags the pager from right to left and lifts. */
    private static void swipeLeft(ViewPager pager) {
        int width = pager.getWidth();
        int y = pager.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        // The finger goes down at 90% of the width, halfway down the pager.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        // Eight moves 10 ms apart, each 10% of the width further left: x runs 0.8w, 0.7w, … 0.1w,
        // so the finger crosses 80% of the pager in 80 ms.
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    width * (0.9f - 0.1f * i), y, 0));
        }
        // Lifts at 90 ms on the last move's x, 0.1w, so the drag ends where the final move left
        // it.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        settle(pager);
    }

    /** Draws frames for a second, as the screen would, so the pager's scroll animation ends. */
    private static void settle(ViewPager pager) {
        // Sixty steps of 16 ms cover about a second; each step runs the main looper, then calls
        // computeScroll, which advances the pager's scroller as drawing would otherwise do.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }
}
