/*
 * Opens the home tab, logs in, taps 我的订阅 and checks that the user's subscription and its region
 * appear.
 */
package cn.prinevel.activity.mine.subscribe;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.prinevel.AppHost;
import cn.prinevel.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySubscribePolicyActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void theUsersSubscriptionsAreListed() {
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "金融通"));
        AppHost.login();
        AppHost.nextStarted();
        AppHost.clickText(home, "我的订阅");
        Activity subscriptions = AppHost.openNext();
        // The subscription line loads asynchronously, so the test waits for it before checking the
        // region text.
        assertTrue(AppHost.waitForText(subscriptions, "订阅市级及省级、中央资讯 · 地方 · 科技系统"));
        assertTrue(AppHost.texts(subscriptions).contains("江苏省苏州市"));
    }
}
