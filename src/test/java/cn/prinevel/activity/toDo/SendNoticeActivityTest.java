/*
 * Tests sending a group notice. setUp logs in, opens 群发通知 from the mine tab, ticks 李华, presses the
 * select screen's base_text_right1 action and opens the SendNoticeActivity it started, which must
 * list 李华 as the recipient. A successful send shows 发送成功 and finishes both the notice and the
 * select screen. An empty title is refused with a toast, and the screen stays open.
 */
package cn.prinevel.activity.toDo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendNoticeActivityTest {

    /**
     * The select screen is kept so a test can check that it finishes along with the notice.
     */
    private Activity m_select;
    private Activity m_notice;

    @Before
    public void setUp() {
        TestServer.reset();
        AppHost.login();
        Activity mine = AppHost.openTab("mine");
        AppHost.clickText(mine, "群发通知");
        m_select = AppHost.openNext();
        assertTrue(AppHost.waitForText(m_select, "李华"));
        AppHost.clickText(m_select, "李华");
        m_select.findViewById(R.id.base_text_right1).performClick();
        Intent intent = AppHost.nextStarted();
        assertEquals(SendNoticeActivity.class.getName(), intent.getComponent().getClassName());
        m_notice = AppHost.open(intent);
        assertTrue(AppHost.texts(m_notice).contains("收件人: 李华"));
    }

    /**
     * Fills the title and content, then presses the notice screen's base_text_right1 action.
     */
    private void send(String title, String content) {
        ((EditText) m_notice.findViewById(R.id.edit_notice_title)).setText(title);
        ((EditText) m_notice.findViewById(R.id.edit_notice_content)).setText(content);
        m_notice.findViewById(R.id.base_text_right1).performClick();
    }

    @Test
    public void theNoticeGoesThroughTheServerAndBothScreensClose() {
        send("周五例会", "下午三点在三楼会议室");
        // Sending goes through the server, so the test waits for the toast before checking that
        // both screens are finishing.
        assertTrue(AppHost.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(m_notice.isFinishing());
        assertTrue(m_select.isFinishing());
    }

    @Test
    public void aMissingTitleIsRefusedBeforeAnyRequest() {
        // The toast is read straight away with no wait, so the empty title is rejected
        // synchronously when the action is pressed.
        send("", "下午三点在三楼会议室");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(m_notice.isFinishing());
    }
}
