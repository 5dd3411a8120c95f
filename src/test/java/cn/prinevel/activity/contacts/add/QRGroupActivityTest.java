/*
 * Covers QR codes typed into the scan screen opened from the + menu while logged in. A link with a
 * groupid joins that group and closes the screen. A bare number is read as a group id, and a group
 * the user is already in leaves the screen open. A card link with a userid sends a friend invite,
 * unless that id is the logged-in user's own. Empty or unrecognised text is refused with a toast.
 */
package cn.prinevel.activity.contacts.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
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
public class QRGroupActivityTest {

    private Activity m_home;

    @Before
    public void setUp() {
        TestServer.reset();
        m_home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(m_home, "金融通"));
        AppHost.login();
        AppHost.nextStarted();
        Application app = RuntimeEnvironment.getApplication();
        // The camera feature and CAMERA permission are set up front so the 扫一扫 row can open
        // QRGroupActivity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** 扫一扫 from the + menu, with this code's text */
    private Activity scan(String text) {
        m_home.findViewById(R.id.base_image_right1).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.base_popup_list);
        // Row 1 of the popup is 扫一扫. The code text is then typed into edit_qr_text and confirmed
        // with 确定 instead of coming from a camera.
        menu.performItemClick(null, 1, 1);
        Activity qr = AppHost.openNext();
        ((EditText) qr.findViewById(R.id.edit_qr_text)).setText(text);
        AppHost.clickText(qr, "确定");
        return qr;
    }

    private static boolean toasted(String text) {
        // Waits because join and invite replies come back from the server, unlike the local
        // refusals tested below.
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void groupCodeJoinsTheGroupAndCardCodeInvitesItsUser() {
        Activity group = scan("http://qr.example/group?groupid=6003");
        assertTrue(toasted("已加入群组"));
        // A successful join finishes the scan screen.
        assertTrue(group.isFinishing());
        Activity member = scan("6001");
        assertTrue(toasted("已在群组中"));
        // Already a member: the toast comes back, but the screen stays open for another code.
        assertFalse(member.isFinishing());
        Activity card = scan("http://qr.example/site_app/edm.aspx?id=91&userid=10003");
        assertTrue(toasted("好友邀请已发送"));
        assertTrue(card.isFinishing());
    }

    @Test
    public void ownCardEmptyAndUnknownCodesAreRefused() {
        // The userid in this card is the logged-in account's own id, so no invite is sent.
        scan("http://qr.example/site_app/edm.aspx?id=91&userid=10001");
        assertEquals("这是您自己的名片", ShadowToast.getTextOfLatestToast());
        // The empty and unrecognised checks run on the tap, so their toasts are read without
        // waiting.
        scan("");
        assertEquals("请输入二维码内容", ShadowToast.getTextOfLatestToast());
        scan("hello");
        assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());
    }
}
