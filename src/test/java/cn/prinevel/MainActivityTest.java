/*
 * Opens the home tab and then the mine tab through AppHost.openTab. It checks that each is its own
 * activity class and that each shows text loaded for it: a meeting title on home and the
 * favourites row on mine.
 */
package cn.prinevel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.prinevel.activity.homePage.MainPageNewActivity;
import cn.prinevel.activity.mine.PersonalCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Clears data and EventBus subscribers left by earlier tests, so each tab loads fresh.
        TestServer.reset();
    }

    @Test
    public void theStartOpensTheHomeTabAndTheMineTabBesideIt() {
        Activity home = AppHost.openTab("home");
        assertTrue(home instanceof MainPageNewActivity);
        assertTrue(AppHost.waitForText(home, "太仓智能制造产业峰会"));

        Activity mine = AppHost.openTab("mine");
        assertTrue(mine instanceof PersonalCenterActivity);
        assertTrue(AppHost.waitForText(mine, "我的收藏"));
    }
}
