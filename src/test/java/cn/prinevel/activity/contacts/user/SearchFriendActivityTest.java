/*
 * Covers the friend and group searches reached from global search. Each one first starts
 * LoginActvity, and only a RESULT_OK coming back from it lets the keyword search run. setUp opens
 * global search without logging in. Each test logs in through AppHost.login and then hands the
 * result to the waiting screen, as a return from login would.
 */
package cn.prinevel.activity.contacts.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.prinevel.AppHost;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.SearchActivityTest;
import cn.prinevel.activity.login.LoginActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login-gated kind of search screen, as global search opens it */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest {

    private Activity m_search;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "金融通"));
        // Discards the intent already pending from opening the home tab.
        AppHost.nextStarted();
        m_search = SearchActivityTest.openGlobalSearch(home);
    }

    /** Opens 找好友 (or another row) with the keyword; it asks for login first */
    private Activity searchIn(String label, String keyword) {
        Activity found = AppHost.open(SearchActivityTest.searchIn(m_search, label, keyword));
        // The search screen asks for login straight away; the helper fails if anything else was
        // started.
        Intent login = AppHost.nextStarted();
        assertEquals(LoginActvity.class.getName(), login.getComponent().getClassName());
        return found;
    }

    @Test
    public void afterLoginTheKeywordListsTheUsersFriends() {
        Activity found = searchIn("好友", "李");
        AppHost.login();
        // receiveResult delivers onActivityResult as if LoginActvity had returned. The login made
        // just before is what lets the query go out.
        shadowOf(found).receiveResult(new Intent(found, LoginActvity.class), Activity.RESULT_OK, null);
        assertTrue(AppHost.waitForText(found, "李华"));
        assertTrue(AppHost.texts(found).contains("太仓市科技创业服务中心 项目主管"));
        // The other user is excluded even though the server knows them: only the user's friends
        // are searched.
        assertFalse("not a friend", AppHost.texts(found).contains("王芳"));
    }

    @Test
    public void groupSearchListsTheUsersGroupsWithTheirDates() {
        Activity found = searchIn("群组", "太仓");
        AppHost.login();
        shadowOf(found).receiveResult(new Intent(found, LoginActvity.class), Activity.RESULT_OK, null);
        assertTrue(AppHost.waitForText(found, "太仓智能制造企业群"));
        assertTrue(AppHost.texts(found).contains("太仓科技服务交流群"));
        // Each group row shows its creation date after the prefix 创建于.
        assertTrue(AppHost.texts(found).stream().anyMatch(text -> text.startsWith("创建于 2025-")));
        assertFalse("not a member", AppHost.texts(found).contains("太仓创业者沙龙"));
    }

    @Test
    public void noLoginClosesAndABlankKeywordSendsNothing() {
        Activity found = searchIn("好友", "李");
        // Cancelling login closes the search screen instead of leaving it empty.
        shadowOf(found).receiveResult(new Intent(found, LoginActvity.class), Activity.RESULT_CANCELED, null);
        assertTrue(found.isFinishing());

        Activity blank = searchIn("好友", " ");
        AppHost.login();
        shadowOf(blank).receiveResult(new Intent(blank, LoginActvity.class), Activity.RESULT_OK, null);
        // A blank keyword sends no request, so a fixed wait stands in for waitForText. Only the
        // title bar texts remain afterwards.
        AppHost.idle(500);
        assertFalse(blank.isFinishing());
        assertEquals(2, AppHost.texts(blank).size()); // 返回, 好友
    }
}
