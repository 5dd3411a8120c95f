/*
 * Covers the add-contact screen reached from the + menu on the home tab. setUp opens home, logs
 * in, picks the first popup row and keeps the started screen. The account search hands its keyword
 * to AddFriendActivity, which lists only matching users. Tapping a user invites them; the server
 * remembers the invite, so a second tap gets a different toast.
 */
package cn.prinevel.activity.contacts.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {

    private Activity m_add;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "金融通"));
        // Without login, the first menu row opens the login screen instead (see
        // MainPageNewActivityTest).
        AppHost.login();
        // Discards the intent already pending, so openNext below takes the one that the menu tap
        // starts.
        AppHost.nextStarted();
        home.findViewById(R.id.base_image_right1).performClick();
        // The + menu is a PopupWindow, so its list is reached through the application shadow's
        // latest popup, not through the activity's views.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.base_popup_list);
        menu.performItemClick(null, 0, 0); // 添加联系人
        m_add = AppHost.openNext();
    }

    @Test
    public void accountFindsUsersAndATapInvitesOne() {
        ((EditText) m_add.findViewById(R.id.edit_account)).setText("王");
        AppHost.clickText(m_add, "查找");
        Intent intent = AppHost.nextStarted();
        assertEquals(AddFriendActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("王", intent.getStringExtra("key"));
        Activity found = AppHost.open(intent);
        assertTrue(AppHost.waitForText(found, "王芳"));
        // The other user does not contain the keyword, so the list is filtered, not a full
        // directory.
        assertFalse(AppHost.texts(found).contains("李华"));

        AppHost.clickText(found, "王芳");
        assertTrue(AppHost.waitFor(() -> "好友邀请已发送".equals(ShadowToast.getTextOfLatestToast())));
        // Same user again: the invite stored by the first tap makes the server answer with the
        // already-invited toast. The reset in setUp keeps this from carrying into other tests.
        AppHost.clickText(found, "王芳");
        assertTrue(AppHost.waitFor(() -> "已是好友或已发送邀请".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void emptyAccountIsRefused() {
        AppHost.clickText(m_add, "查找");
        // Checked at once, without waitFor: the empty check runs on the tap, before any request.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // null here means the refused search started no screen.
        assertEquals(null, AppHost.nextStarted());
    }
}
