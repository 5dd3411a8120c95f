/*
 * Drives the home tab against the test server. setUp resets the server, opens home, waits until
 * both the projects and the live list have loaded, and discards the pending intent. Each test then
 * taps a control and uses started() to check which activity class the tap launched, with which
 * extras. Helpers pick rows of the + popup by position and find the banner page on screen by its
 * scroll offset. Some tests open the launched intent to see that screen load its own data.
 * AppHost.login partway through a test turns login prompts into the real target screens.
 */
package cn.prinevel.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.contacts.add.AddContactActivity;
import cn.prinevel.activity.contacts.add.QRGroupActivity;
import cn.prinevel.activity.homePage.entrepreneurship.FinancingActivity;
import cn.prinevel.activity.homePage.finace.FinaceActivity;
import cn.prinevel.activity.homePage.information.InfomationActivity;
import cn.prinevel.activity.homePage.information.NoticeNewsViewActivity;
import cn.prinevel.activity.homePage.live.LivePlayingPcActivity;
import cn.prinevel.activity.homePage.live.LivePlayingPcNoLoginActivity;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;
import cn.prinevel.activity.homePage.policy.PolicyActivity;
import cn.prinevel.activity.homePage.server.MainServerActivity;
import cn.prinevel.activity.homePage.server.MapDetailActivity;
import cn.prinevel.activity.homePage.server.ServerActivity;
import cn.prinevel.activity.homePage.server.ServerDetailActivity;
import cn.prinevel.activity.homePage.server.ServerSearchServerListActivity;
import cn.prinevel.activity.homePage.talent.TalentActivity;
import cn.prinevel.activity.homePage.technology.TechnologyNewActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.activity.mine.mymeeting.MeetingTicketActivity;
import cn.prinevel.activity.mine.subscribe.MySubscribePolicyActivity;
import cn.prinevel.model.ServerListEntity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainPageNewActivityTest {

    private Activity m_home;

    @Before
    public void setUp() {
        TestServer.reset();
        m_home = AppHost.openTab("home");
        // One text from the projects and one from the live list, so every test starts with both
        // sections filled.
        assertTrue(AppHost.waitForText(m_home, "工业视觉检测系统") && AppHost.waitForText(m_home, "创业大赛路演回放"));
        AppHost.nextStarted();
    }

    /** The screen that the last tap started; fails when it is not of this class. */
    private static Intent started(Class<?> cls) {
        Intent intent = AppHost.nextStarted();
        // When no intent was started, the message names the class that was expected.
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Rows used here are 0 添加联系人, 1 扫一扫 and 2 首页定制. idle(0) lets the posted click work run before
     * started() reads the intent.
     */
    private void tapPlusMenu(int row) {
        m_home.findViewById(R.id.base_image_right1).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.base_popup_list);
        list.performItemClick(null, row, row);
        AppHost.idle(0);
    }

    /** Swipes the banner to this page and taps it. */
    private void tapBanner(int page) {
        ViewPager pager = m_home.findViewById(R.id.viewpager_ad);
        // smoothScroll false jumps straight to the page; idle(50) gives the pager time to lay it
        // out.
        pager.setCurrentItem(page, false);
        AppHost.idle(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The visible page is the child whose left edge equals the pager's scrollX. With no
            // page margin, page 2 of width w sits at left 2w when scrollX is 2w. Child order does
            // not follow page order, so the check cannot use getChildAt(page).
            if (child.getLeft() == pager.getScrollX()) {
                child.performClick();
                AppHost.idle(0);
                return;
            }
        }
        // No child lines up with the scroll offset, so the wanted page was never laid out.
        throw new AssertionError("banner page " + page + " is not shown");
    }

    @Test
    public void homeShowsEachSectionFromTheServer() {
        ViewPager pager = m_home.findViewById(R.id.viewpager_ad);
        // The server sends five banner items; pages 0, 2, 3 and 4 are tapped in the banner test.
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5));
        assertTrue(AppHost.waitForText(m_home, "太仓市召开2025年科技创新大会")); // ticker: the newest news
        assertTrue(AppHost.waitForText(m_home, "金融通"));
        List<String> texts = AppHost.texts(m_home);
        for (String text : new String[]{"发明专利申请代理", "商标注册一站式服务", "高新技术企业认定辅导",
                "太仓智能制造产业峰会", "知识产权保护与运用专题培训", "工业互联网平台应用对接会",
                "智能仓储机器人研发项目", "可降解包装材料产业化", "新型抗体药物研发", "工业视觉检测系统",
                "高企认定政策直播解读", "直播中", "科技金融产品发布会", "直播未开始", "创业大赛路演回放", "直播已结束"}) {
            // The message lists every text on screen, so the missing one can be seen.
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        assertFalse("three meetings only", texts.contains("高新技术企业财税政策解读会"));
        // The meeting starts 12 days ahead at 12:30. Its label joins the region, a bar, the
        // zero-padded month-day and the time; a noon start must not lose its day or shift its
        // hour.
        String noon = LocalDate.now().plusDays(12).format(DateTimeFormatter.ofPattern("MM-dd")) + " 12:30";
        assertTrue("a noon start keeps its day and hour", texts.contains("江苏省苏州市|" + noon));
        assertFalse("four projects only", texts.contains("冷链物流数字化平台"));
        // the server's isshow=1 adds 金融通; six tiles leave no 更多 tile
        int first = texts.indexOf("资讯通");
        // The six tool tiles come in a fixed order, followed directly by the 我的订阅 shortcut.
        assertEquals(Arrays.asList("资讯通", "政策通", "人才通", "金融通", "技术通", "服务通", "我的订阅"),
                texts.subList(first, first + 7));
        ViewGroup grid = m_home.findViewById(R.id.gridview_tool);
        List<String> icons = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView icon = grid.getChildAt(i).findViewById(R.id.img_mine);
            // Each tile's icon is read through the drawable shadow's source resource id and turned
            // into its entry name. This checks which picture each tile shows, in tile order.
            icons.add(m_home.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()));
        }
        assertEquals(Arrays.asList("icon_information", "icon_policy", "icon_talent", "icon_jinrong", "icon_techonlogy",
                "icon_service"), icons);
    }

    @Test
    public void toolGridOpensEachSectionWithItsFirstPage() {
        // Each row holds the tile label, the activity it must start, and a text that the section's
        // first page must load.
        Object[][] tiles = {
                {"资讯通", InfomationActivity.class, "关于开展2025年度科技企业走访调研的通知"},
                {"政策通", PolicyActivity.class, "太仓市关于促进软件和信息服务业发展的若干政策"},
                {"人才通", TalentActivity.class, "太仓市高层次人才安居补贴实施办法"},
                {"金融通", FinaceActivity.class, "智能仓储机器人研发项目"},
                {"技术通", TechnologyNewActivity.class, "高精度伺服驱动控制技术"},
                {"服务通", MainServerActivity.class, "太仓高端装备制造发展概况"},
        };
        for (Object[] tile : tiles) {
            AppHost.clickText(m_home, (String) tile[0]);
            Intent intent = started((Class<?>) tile[1]);
            // follow the section, then leave it as the back key does
            ActivityController<? extends Activity> section =
                    Robolectric.buildActivity(((Class<?>) tile[1]).asSubclass(Activity.class), intent).setup();
            assertTrue(tile[0] + " shows " + tile[2], AppHost.waitForText(section.get(), (String) tile[2]));
            // Tearing the section down before the next tile keeps its subscribers and requests
            // from reaching the next section.
            section.pause().stop().destroy();
        }
    }

    @Test
    public void homeItemsOpenTheirScreensWithTheirExtras() {
        AppHost.clickText(m_home, "商标注册一站式服务");
        // The service tile passes its whole list entry as a parcelable "item", not an id.
        ServerListEntity service = started(ServerDetailActivity.class).getParcelableExtra("item");
        assertEquals("商标注册一站式服务", service.base_Name);

        AppHost.clickText(m_home, "知识产权保护与运用专题培训");
        Intent meeting = started(MeetingDetailActivity.class);
        assertEquals("mt02", meeting.getStringExtra("meetingbaseid"));
        // The detail screen loads the meeting by the id alone and must show the same title.
        assertTrue(AppHost.waitForText(AppHost.open(meeting), "知识产权保护与运用专题培训"));

        AppHost.clickText(m_home, "新型抗体药物研发");
        Intent project = started(FinancingActivity.class);
        assertEquals("fn03", project.getStringExtra("id"));
        assertTrue(AppHost.waitForText(AppHost.open(project), "新型抗体药物研发"));

        // Each 更多 link starts its list screen; the meeting link reuses InfomationActivity, chosen
        // by the "tag" extra.
        m_home.findViewById(R.id.text_more).performClick();
        started(ServerSearchServerListActivity.class);
        m_home.findViewById(R.id.text_meeting_more).performClick();
        assertEquals("meeting", started(InfomationActivity.class).getStringExtra("tag"));
        m_home.findViewById(R.id.text_main_project_more).performClick();
        started(FinaceActivity.class);
    }

    @Test
    public void bannerOpensItsTargetScreenOrItsWebPage() {
        ViewPager pager = m_home.findViewById(R.id.viewpager_ad);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null));
        ViewGroup dots = m_home.findViewById(R.id.layout_dot);
        dots.getChildAt(2).findViewById(R.id.view_dot).performClick(); // a dot turns the banner to its page
        AppHost.idle(0);
        // The dot tap changed the page without a swipe.
        assertEquals(2, pager.getCurrentItem());

        // Page 0 opens a notice by newsid, page 2 a web page by URL and title, page 3 a service
        // screen, and page 4 a map at an address.
        tapBanner(0);
        Intent notice = started(NoticeNewsViewActivity.class);
        assertEquals("zc01", notice.getStringExtra("newsid"));
        assertTrue(AppHost.waitForText(AppHost.open(notice), "关于开展2025年度科技企业走访调研的通知"));

        tapBanner(2);
        Intent web = started(MainWebActivity.class);
        assertEquals("https://www.example.gov.cn/kjcx/2025.html", web.getStringExtra("weburl"));
        assertEquals("详情", web.getStringExtra("title"));

        tapBanner(3);
        assertTrue(AppHost.waitForText(AppHost.open(started(ServerActivity.class)), "寻求专利布局咨询"));

        tapBanner(4);
        Intent map = started(MapDetailActivity.class);
        assertEquals("江苏省苏州市太仓市科教新城", map.getStringExtra("address"));
        BaiduMap baiduMap = ((MapView) AppHost.open(map).findViewById(R.id.m_mapview)).getMap();
        // The marker is added after the map screen resolves its position, so the test waits for
        // exactly one overlay.
        assertTrue(AppHost.waitFor(() -> baiduMap.getOverlays().size() == 1));
        // A 1e-9 tolerance means the marker must sit exactly on the server's coordinates.
        assertEquals(31.4270, ((Marker) baiduMap.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertEquals(121.1400, ((Marker) baiduMap.getOverlays().get(0)).getPosition().longitude, 1e-9);
    }

    @Test
    public void liveOpensTheGuestScreenThenTheUsersScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the tap, so opening the live screen does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppHost.clickText(m_home, "高企认定政策直播解读");
        Intent guest = started(LivePlayingPcNoLoginActivity.class);
        // playingstate 1 goes with the 直播中 label; the guest screen gets the room and the stream
        // path directly.
        assertEquals(1, guest.getIntExtra("playingstate", -1));
        assertEquals("room1", guest.getStringExtra("roomid"));
        assertEquals("rtmp://live.example/app/1", guest.getStringExtra("videoPath"));
        Activity live = AppHost.open(guest);
        assertTrue(AppHost.waitForText(live, "128人预约\n专家在线解读高新技术企业认定新政"));
        assertTrue(AppHost.texts(live).contains("直播中"));
        ShadowVideoView player = shadowOf((VideoView) live.findViewById(R.id.video_live));
        assertEquals("rtmp://live.example/app/1", player.getVideoPath());
        // START means the player was told to play the stream given in videoPath.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Once logged in, a live item opens LivePlayingPcActivity, identified only by a long id.
        AppHost.login();
        AppHost.clickText(m_home, "科技金融产品发布会");
        Intent user = started(LivePlayingPcActivity.class);
        assertEquals(2L, user.getLongExtra("id", 0));
        VideoView notStarted = AppHost.open(user).findViewById(R.id.video_live);
        assertNull(shadowOf(notStarted).getVideoPath()); // 直播未开始: nothing plays yet
    }

    @Test
    public void plusMenuAndShortcutsAskForLoginWhereTheCodeDoes() {
        // Logged out: row 0 leads to LoginActvity with mark "login", while row 2 and 项目日历 open
        // without login. 我的订阅 and 会议门票 also ask for login.
        tapPlusMenu(0); // 添加联系人
        assertEquals("login", started(LoginActvity.class).getStringExtra("mark"));
        tapPlusMenu(2); // 首页定制, no login
        started(MainPageSortActivity.class);
        AppHost.clickText(m_home, "我的订阅");
        started(LoginActvity.class);
        AppHost.clickText(m_home, "会议门票");
        started(LoginActvity.class);
        AppHost.clickText(m_home, "项目日历");
        started(CalendarActivity.class);

        // The same taps after login reach their real screens. The scan row also needs the camera
        // feature and permission set first.
        AppHost.login();
        tapPlusMenu(0);
        started(AddContactActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tapPlusMenu(1); // 扫一扫
        started(QRGroupActivity.class);
        AppHost.clickText(m_home, "我的订阅");
        started(MySubscribePolicyActivity.class);
        AppHost.clickText(m_home, "会议门票");
        started(MeetingTicketActivity.class);
    }

    @Test
    public void searchBarOpensGlobalSearchAndTheIconTheNewsSearch() {
        AppHost.clickText(m_home, "搜索");
        // The search bar opens global search with type 0.
        assertEquals(0, started(SearchActivity.class).getIntExtra("type", 0));
        // The right-hand icon opens the news-only search instead.
        m_home.findViewById(R.id.base_image_right2).performClick();
        started(HomeSearchActivity.class);
    }
}
