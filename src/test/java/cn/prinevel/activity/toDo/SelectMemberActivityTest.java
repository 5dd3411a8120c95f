/*
 * Tests choosing recipients for 群发通知 from the logged-in mine tab. Pressing 下一步 with nobody ticked
 * gives a toast and starts nothing. Tapping 李华 ticks that row's box, and 下一步 then starts
 * SendNoticeActivity with the chosen members as a JSON array in the member extra. A second tap on
 * the name unticks the box.
 */
package cn.prinevel.activity.toDo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 群发通知: choosing recipients, opened from the mine tab's 群发通知 row */
@RunWith(RobolectricTestRunner.class)
public class SelectMemberActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void chosenFriendsGoToTheNoticeScreen() throws JSONException {
        AppHost.login();
        Activity mine = AppHost.openTab("mine");
        AppHost.clickText(mine, "群发通知");
        Activity select = AppHost.openNext();
        assertTrue(AppHost.waitForText(select, "李华"));

        // With nobody chosen, 下一步 only shows a toast.
        AppHost.clickText(select, "下一步");
        assertEquals("请选择要发送的收件人", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());

        AppHost.clickText(select, "李华");
        // 李华 is expected to be the first row, so the box of child 0 is the one the tap ticked.
        CheckBox box = ((PullRefreshListView) select.findViewById(R.id.list_my)).getListView().getChildAt(0)
                .findViewById(R.id.check_member);
        assertTrue(box.isChecked());
        AppHost.clickText(select, "下一步");
        Intent notice = AppHost.nextStarted();
        assertEquals(SendNoticeActivity.class.getName(), notice.getComponent().getClassName());
        // The member extra is a JSON array string. Each element carries userid and username; here
        // there is a single element for 李华, with userid 10002.
        JSONArray members = new JSONArray(notice.getStringExtra("member"));
        assertEquals(1, members.length());
        assertEquals(10002, members.getJSONObject(0).getLong("userid"));
        assertEquals("李华", members.getJSONObject(0).getString("username"));

        // The same box object is read again after the second tap, which must clear it.
        AppHost.clickText(select, "李华");
        assertFalse("a second tap unticks", box.isChecked());
    }
}
