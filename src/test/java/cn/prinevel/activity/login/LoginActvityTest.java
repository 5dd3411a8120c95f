/*
 * Checks the login screen on its own, built directly by Robolectric rather than reached through
 * the app. login fills the account and password fields, taps the login button and waits until the
 * screen finishes or a toast appears. A right password must finish with RESULT_OK and leave the
 * application logged in with a session and user id. A wrong password must show the server's
 * message, and an empty field must be refused by a toast while the user stays logged out.
 */
package cn.prinevel.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import cn.prinevel.AppHost;
import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActvityTest {

    /**
     * A fresh login screen per test, already created, started and resumed by setup().
     */
    private LoginActvity m_activity;

    @Before
    public void setUp() {
        TestServer.reset();
        // Built straight from the class, so no home tab or navigation is involved.
        m_activity = Robolectric.buildActivity(LoginActvity.class).setup().get();
    }

    private void login(String account, String password) {
        ((EditText) m_activity.findViewById(R.id.edit_account)).setText(account);
        ((EditText) m_activity.findViewById(R.id.edit_password)).setText(password);
        m_activity.findViewById(R.id.text_login).performClick();
        // Polls at most 100 times, 50 ms apart, and stops at the first outcome, finishing or a
        // toast; a second call finds the earlier toast and does not wait, which suffices only for
        // refusals made before any request.
        for (int i = 0; i < 100 && !m_activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            AppHost.idle(50);
        }
    }

    @Test
    public void rightPasswordLogsInAndCloses() {
        login("demo", "demo123");

        assertTrue(m_activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(m_activity).getResultCode());
        MyApplication application = (MyApplication) m_activity.getApplication();
        assertTrue(application.IsLogin());
        // A successful login also leaves a non-empty session id in the application's static field.
        assertFalse(MyApplication.m_szSessionId.isEmpty());
        // The demo account maps to user id 10001.
        assertEquals(10001L, application.GetLocalUserID());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        login("demo", "wrong");

        assertFalse(m_activity.isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(((MyApplication) m_activity.getApplication()).IsLogin());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        login("", "demo123");
        // A blank account is refused first with its own message.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        login("demo", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(m_activity.isFinishing());
        assertFalse(((MyApplication) m_activity.getApplication()).IsLogin());
    }
}
