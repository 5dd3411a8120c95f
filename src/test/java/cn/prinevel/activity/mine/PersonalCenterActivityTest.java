/*
 * Tests the mine tab (我的) logged out and logged in. Logged out, its header invites a login and
 * every row starts the login screen. Logged in, the header, the QR card and the settings screen
 * show the account. returnResult hands a finished screen's result back to the tab and then resumes
 * it, which is when the tab reloads. An EventBus subscriber on this test records event messages,
 * but only the logout test registers it.
 */
package cn.prinevel.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.model.EventBaseModel;
import cn.prinevel.utils.CMTool;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mine tab (我的), opened as the app's second tab */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    /**
     * Messages of EventBaseModel events received while this test is registered on the default bus.
     */
    private final List<String> m_events = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() {
        // Runs after every test so the default bus keeps no reference to this test instance.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBaseModel event) {
        // Records only the event's message, which the logout test compares with ["logout"].
        m_events.add(event.getMsg());
    }

    private Activity openMineLoggedIn() {
        // Logs in before the tab opens so it loads as the logged-in user from the start.
        AppHost.login();
        return AppHost.openTab("mine");
    }

    /** Hands a finished screen's result back to the tab that started it, which then resumes */
    private void returnResult(Activity tab, ShadowActivity.IntentForResult started, Activity finished) {
        // Matches the result to the Intent that started the screen, as onActivityResult would
        // receive it.
        shadowOf(tab).receiveResult(started.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // The tab reloads its header on resume, so onResume is called by hand after the result.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(tab);
        AppHost.idle(0);
    }

    @Test
    public void headerLogsInAndThenShowsTheAccount() {
        Activity mine = AppHost.openTab("mine");
        // Logged out, the header invites a login instead of showing an account.
        assertTrue(AppHost.texts(mine).contains("点击登录"));

        AppHost.clickText(mine, "点击登录");
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(LoginActvity.class.getName(), started.intent.getComponent().getClassName());
        // The login screen is started for a result with request code 1000.
        assertEquals(1000, started.requestCode);
        Activity login = AppHost.open(started.intent);
        ((TextView) login.findViewById(R.id.edit_account)).setText("demo");
        ((TextView) login.findViewById(R.id.edit_password)).setText("demo123");
        login.findViewById(R.id.text_login).performClick();
        // The login finishes asynchronously, so the test waits for it to finish.
        assertTrue(AppHost.waitFor(login::isFinishing));
        returnResult(mine, started, login);

        List<String> texts = AppHost.texts(mine);
        // The texts are passed as the failure message so a mismatch shows what the tab displayed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("账号：demo", "昵称：小周", "实名：周明")));
        assertFalse(texts.contains("点击登录"));
    }

    @Test
    public void everyRowAsksForALoginWhenNobodyIsLoggedIn() {
        Activity mine = AppHost.openTab("mine");
        for (String row : Arrays.asList("我的收藏", "我的会议", "群发通知", "云空间", "在线客服")) {
            AppHost.clickText(mine, row);
            // The row name is the failure message, naming the row that did not start the login
            // screen.
            assertEquals(row, LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        }
        for (int id : new int[]{R.id.image_head, R.id.person_information}) {
            mine.findViewById(id).performClick();
            Intent intent = AppHost.nextStarted();
            assertEquals(LoginActvity.class.getName(), intent.getComponent().getClassName());
            // These two views start the login screen with mark login, which the rows above are not
            // checked for.
            assertEquals("login", intent.getStringExtra("mark"));
        }
    }

    @Test
    public void qrCardShowsTheUserAndTheirCode() {
        Activity mine = openMineLoggedIn();
        // Tapping the scan image opens the card as a dialog rather than a new screen.
        mine.findViewById(R.id.image_scan).performClick();

        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("账号：demo", ((TextView) card.findViewById(R.id.text_account)).getText().toString());
        assertEquals("昵称：小周", ((TextView) card.findViewById(R.id.text_nickname)).getText().toString());
        assertEquals("实名：周明", ((TextView) card.findViewById(R.id.text_real_name)).getText().toString());
        ImageView code = card.findViewById(R.id.image_scan);
        // The code image must hold an actual bitmap, not just any drawable.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        // The code is also saved as a file under PIC_DIR, named from user id 10001.
        assertTrue(new File(CMTool.PIC_DIR + "/10001/10001-scan.bmp").exists());
    }

    @Test
    public void settingsLogsOutAndTheTabReloads() {
        Activity mine = openMineLoggedIn();
        // Registered only now, so events posted while logging in and opening the tab are not
        // recorded.
        EventBus.getDefault().register(this);
        mine.findViewById(R.id.image_setting).performClick();
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(MySettingActivity.class.getName(), started.intent.getComponent().getClassName());
        // Settings is started for a result with request code 20.
        assertEquals(20, started.requestCode);

        Activity settings = AppHost.open(started.intent);
        AppHost.clickText(settings, "退出登录");
        assertTrue(settings.isFinishing());
        // Logging out finishes settings at once with result code 100, which the tab receives
        // below.
        assertEquals(100, shadowOf(settings).getResultCode());
        returnResult(mine, started, settings);

        assertFalse(((MyApplication) mine.getApplication()).IsLogin());
        assertTrue(AppHost.texts(mine).contains("点击登录"));
        // Exactly one event, logout, is posted between registering and this check.
        assertEquals(Arrays.asList("logout"), m_events);
    }
}
