/*
 * Checks that AppHost.launch returns a MainActivity whose getApplication() is a MyApplication,
 * with no server reset, so it holds whatever data the server has.
 */
package cn.prinevel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHostTest {

    @Test
    public void hostStartsTheLauncherActivity() {
        Activity launcher = AppHost.launch();
        assertTrue(launcher instanceof MainActivity);
        assertTrue(launcher.getApplication() instanceof MyApplication);
    }
}
