/*
 * Exercises ServerFragment, the 专项服务 page inside MainServerActivity. openServicesTabOf walks home
 * → 服务通 → 专项服务, finds the fragment among the activity's support fragments, and waits until both
 * child sub-lists show names. ServerSearchOrgListActivityTest reuses it, and other tests reuse
 * names. Tests cover the type grid filtering both sub-lists, sub-list rows opening the
 * organisation or service, and 更多 opening the filter list of the chosen sub-tab. They also cover
 * choosing a city through the city list, whose result is handed back by hand. Static city fields
 * and the stub.location property are cleared around each test, so a city from one test cannot leak
 * into the next.
 */
package cn.prinevel.activity.homePage.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.model.ServerTypeListEntity;

import cn.prinevel.MyApplication;
import cn.prinevel.view.citylist.CityModel;
import cn.prinevel.view.citylist.MyLetterListView;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 服务 tab of 服务通 (ServerFragment), reached from the home tab's 服务通 tile. */
@RunWith(RobolectricTestRunner.class)
public class ServerFragmentTest {

    private MainServerActivity m_main;
    private ServerFragment m_fragment;

    @Before
    public void setUp() {
        TestServer.reset();
        // These are static, so they outlive the activities of an earlier test; clearing them
        // starts each test with no chosen and no located city.
        ServerFragment.m_City = "";
        MyApplication.m_szLocationCity = null;
    }

    @After
    public void tearDown() {
        // Only locatedCityRowRefetchesBothListsForTheLocatedCity sets this property; clearing it
        // after every test keeps it from reaching later ones.
        System.clearProperty("stub.location");
    }

    /** Home → 服务通 → tab 专项服务, once its organisation and service lists are in. */
    private void openServicesTab() {
        m_fragment = openServicesTabOf();
        m_main = (MainServerActivity) m_fragment.getActivity();
    }

    /** The same steps for the screens that the services tab leads to */
    static ServerFragment openServicesTabOf() {
        Activity home = AppHost.openTab("home");
        // Waiting for the 金融通 tile makes sure the home grid has been filled from the server before
        // 服务通 is tapped.
        assertTrue("isshow==1 adds 金融通", AppHost.waitForText(home, "金融通"));
        AppHost.clickText(home, "服务通");
        Activity main = AppHost.openNext();
        AppHost.clickText(main, "专项服务");
        ServerFragment found = null;
        for (Fragment fragment : ((MainServerActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServerFragment) {
                found = (ServerFragment) fragment;
            }
        }
        // found is reassigned in the loop, so the lambda below can only capture this effectively
        // final copy.
        ServerFragment server = found;
        assertTrue(AppHost.waitFor(() -> !names(child(server, 0)).isEmpty() && !names(child(server, 1)).isEmpty()));
        return server;
    }

    /** The sub-list fragment of the 机构 (0) or 服务 (1) sub-tab */
    private View child(int index) {
        return child(m_fragment, index);
    }

    private static View child(ServerFragment server, int index) {
        Fragment fragment = server.getChildFragmentManager().getFragments().get(index);
        // getView() is only set once the child fragment has created its view; layout_view is the
        // container the row names are read from.
        return fragment.getView().findViewById(R.id.layout_view);
    }

    /** The names (text_name) that the rows under root show */
    static List<String> names(View root) {
        List<String> names = new ArrayList<>();
        // A visible text_name contributes its text, and a visible group recurses into its children
        // in order. A hidden or gone view drops its whole subtree, so rows a filter hid do not
        // count. For the type grid this yields the six type names in grid order.
        if (root.getVisibility() == View.VISIBLE && root.getId() == R.id.text_name) {
            names.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                names.addAll(names(((ViewGroup) root).getChildAt(i)));
            }
        }
        return names;
    }

    /** Taps the sub-list row that shows this name (each row handles its own click) */
    private static void tapRow(View list, String name) {
        // Only laid-out direct children are searched, and the first row whose names include the
        // text is clicked.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            if (names(row).contains(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps a type in the services tab's type grid */
    static void clickType(ServerFragment server, String text) {
        GridView grid = server.getView().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            // Matching is on the adapter item's base_Name. getChildAt(i) assumes item position i
            // is child i, which holds while the grid is not scrolled; the loop keeps going after a
            // match.
            if (text.equals(((ServerTypeListEntity) grid.getItemAtPosition(i)).base_Name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        AppHost.idle(0);
    }

    @Test
    public void servicesTabShowsTypesAndTopOrganisationsAndServices() {
        openServicesTab();

        assertEquals(4, ((ViewPager) m_main.findViewById(R.id.m_viewpager)).getAdapter().getCount());
        assertTrue(m_main.findViewById(R.id.text_special_server).isSelected());
        assertFalse(m_main.findViewById(R.id.text_industry_server).isSelected());
        GridView grid = m_fragment.getView().findViewById(R.id.gridview);
        assertEquals(Arrays.asList("全部", "知识产权", "科技咨询", "检验检测", "财税服务", "人力资源"), names(grid));
        assertEquals(Arrays.asList("太仓知识产权服务中心", "太仓科技咨询有限公司", "太仓检验检测认证中心",
                "太仓汇智财税服务有限公司", "太仓英才人力资源有限公司"), names(child(0)));
        assertEquals(Arrays.asList("发明专利申请代理", "商标注册一站式服务", "高新技术企业认定辅导",
                "科技项目申报代理", "电子产品EMC检测"), names(child(1)));
    }

    @Test
    public void typeTapFiltersBothListsAndHighlightsOnlyThatType() {
        openServicesTab();

        clickType(m_fragment, "检验检测");
        assertTrue(AppHost.waitFor(() -> names(child(0)).size() == 2));
        assertEquals(Arrays.asList("太仓检验检测认证中心", "太仓标准化研究服务站"), names(child(0)));
        assertTrue(AppHost.waitFor(() -> names(child(1)).size() == 2));
        assertEquals(Arrays.asList("电子产品EMC检测", "企业标准制定辅导"), names(child(1)));
        GridView grid = m_fragment.getView().findViewById(R.id.gridview);
        // 检验检测 is entry 3 of the grid list above (全部 is 0), so cell 3's name is selected and cell
        // 0's is not.
        assertTrue(grid.getChildAt(3).findViewById(R.id.text_name).isSelected());
        assertFalse(grid.getChildAt(0).findViewById(R.id.text_name).isSelected());
    }

    @Test
    public void subListRowsOpenTheOrganisationAndTheService() {
        openServicesTab();

        tapRow(child(0), "太仓检验检测认证中心");
        Intent org = AppHost.nextStarted();
        assertEquals(ServerOrgActivity.class.getName(), org.getComponent().getClassName());
        assertEquals("ag03", org.getStringExtra("uid"));
        assertEquals("太仓检验检测认证中心", org.getStringExtra("orgname"));
        // Passing true as the default means a false result proves the extra was sent as false.
        assertFalse(org.getBooleanExtra("isCollect", true));
        tapRow(child(1), "电子产品EMC检测");
        Intent service = AppHost.nextStarted();
        assertEquals(ServerDetailActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("sv05", ((ServerListEntity) service.getParcelableExtra("item")).base_Id);
    }

    @Test
    public void moreOpensTheFilterListOfTheSubTabWithTheChosenType() {
        openServicesTab();

        m_fragment.getView().findViewById(R.id.text_more).performClick();
        Intent orgs = AppHost.nextStarted();
        assertEquals(ServerSearchOrgListActivity.class.getName(), orgs.getComponent().getClassName());
        // With 全部 still selected, the organisations list gets no item extra, so the lookup returns
        // null.
        assertNull("全部 sends no type", orgs.getParcelableExtra("item"));

        clickType(m_fragment, "检验检测");
        // layout_server switches to the 服务 sub-tab, so 更多 now starts the service filter list
        // instead of the organisation one.
        m_fragment.getView().findViewById(R.id.layout_server).performClick();
        m_fragment.getView().findViewById(R.id.text_more).performClick();
        Intent services = AppHost.nextStarted();
        assertEquals(ServerSearchServerListActivity.class.getName(), services.getComponent().getClassName());
        // The parcelled type carries id sk3, the base_Id of 检验检测, and the opened list shows only
        // its two services and its name.
        assertEquals("sk3", ((ServerTypeListEntity) services.getParcelableExtra("item")).base_Id);
        Activity list = AppHost.open(services);
        assertTrue(AppHost.waitFor(() -> ServerSearchOrgListActivityTest.rows(list).size() == 2));
        assertEquals(Arrays.asList("电子产品EMC检测", "企业标准制定辅导"), ServerSearchOrgListActivityTest.rows(list));
        assertTrue(AppHost.texts(list).contains("检验检测"));
    }

    /** Taps the map icon and opens the city list that it starts (ServerMapActivity = CityListActivity) */
    private Activity openCities() {
        m_fragment.getView().findViewById(R.id.image_map).performClick();
        Intent request = AppHost.nextStarted();
        assertEquals(ServerMapActivity.class.getName(), request.getComponent().getClassName());
        return AppHost.open(request);
    }

    /** Picks the row with this text and hands the city list's result back to the services tab */
    private String pickCity(Activity cities, String text) {
        AppHost.clickText(cities, text);
        // Clicking a city finishes the list. Robolectric does not route the result back by itself,
        // so it is handed to MainServerActivity with the city list's own start intent as the
        // request.
        assertTrue(cities.isFinishing());
        Intent result = shadowOf(cities).getResultIntent();
        shadowOf(m_main).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), result);
        return result.getStringExtra("city");
    }

    private static void touchLetter(Activity cities, String letter) {
        MyLetterListView letters = cities.findViewById(R.id.cityLetterListView);
        List<String> all = Arrays.asList("定位", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
                "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");
        // Each of the 28 index entries gets an equal band of the view's height, and y is the
        // middle of that band: for N at index 15, y = 15.5 × height / 28.
        float y = (all.indexOf(letter) + 0.5f) * letters.getHeight() / all.size();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point make a tap on the letter; idle(0) then lets the
        // resulting list jump run.
        letters.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        letters.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        AppHost.idle(0);
    }

    @Test
    public void cityChosenOnTheMapRefetchesBothListsForThatCity() {
        openServicesTab();
        Activity cities = openCities();

        // Jumping to N first brings the 南京 row among the laid-out rows before it is tapped.
        touchLetter(cities, "N");
        assertEquals("南京", pickCity(cities, "南京"));
        assertTrue(AppHost.waitFor(() -> names(child(0)).equals(Arrays.asList("南京专利代理事务所"))));
        assertTrue(AppHost.waitFor(() -> names(child(1)).equals(Arrays.asList("专利导航分析报告"))));
    }

    @Test
    public void letterIndexJumpsToTheFirstCityOfEachLetter() {
        openServicesTab();
        Activity cities = openCities();
        ListView list = cities.findViewById(R.id.city_list);

        // split("") yields one-letter strings; I, O, U and V are not checked.
        for (String letter : "ABCDEFGHJKLMNPQRSTWXYZ".split("")) {
            touchLetter(cities, letter);
            int first = list.getFirstVisiblePosition();
            assertEquals(letter, ((CityModel) list.getItemAtPosition(first)).getNameSort());
            // The row just before must carry another letter, proving the jump hit the first city
            // of that letter rather than a later one.
            assertFalse(letter, letter.equals(((CityModel) list.getItemAtPosition(first - 1)).getNameSort()));
        }
        touchLetter(cities, "定位");
        // With no located city, the location row hands back 全国.
        assertEquals("without a location the row means nationwide", "全国", pickCity(cities, "当前定位城市"));
    }

    @Test
    public void locatedCityRowRefetchesBothListsForTheLocatedCity() {
        // Location and its permissions are set up before the services tab opens; tearDown clears
        // the property.
        System.setProperty("stub.location", "32.06,118.79,江苏省,南京市,鼓楼区");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openServicesTab();

        // The located row returns the city with its 市 suffix, 南京市, unlike the plain 南京 row of the
        // list.
        assertEquals("南京市", pickCity(openCities(), "当前定位城市"));
        assertTrue(AppHost.waitFor(() -> names(child(0)).equals(Arrays.asList("南京专利代理事务所"))));
        assertTrue(AppHost.waitFor(() -> names(child(1)).equals(Arrays.asList("专利导航分析报告"))));
    }
}
