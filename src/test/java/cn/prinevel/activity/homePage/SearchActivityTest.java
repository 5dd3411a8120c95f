/*
 * Tests the search screens. Each search entry gets the hot words of its own type, and tapping a
 * hot word fills the search box. Each category row of the global search starts its own search
 * screen with the keyword in the "key" extra. A section's own search offers rows for its kinds
 * only, and their results open the matching detail screens. setUp opens the home tab once and
 * clears pending intents, so that each later AppHost.nextStarted call returns what the test's own
 * tap started.
 */
package cn.prinevel.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.contacts.group.SearchGroupActivity;
import cn.prinevel.activity.contacts.user.SearchFriendActivity;
import cn.prinevel.activity.homePage.daylisten.SeachDayListenActivity;
import cn.prinevel.activity.homePage.entrepreneurship.FinacingSearchActivity;
import cn.prinevel.activity.homePage.entrepreneurship.InvestOrgSearchActivity;
import cn.prinevel.activity.homePage.entrepreneurship.MoocSearchActivity;
import cn.prinevel.activity.homePage.entrepreneurship.SpaceSearchActivity;
import cn.prinevel.activity.homePage.information.ScShowSearchActivity;
import cn.prinevel.activity.homePage.information.ScrwDetailActivity;
import cn.prinevel.activity.homePage.meeting.MeetingSearchActivity;
import cn.prinevel.activity.homePage.policy.PolicySearchActivity;
import cn.prinevel.activity.homePage.policy.SearchInterpretationActivity;
import cn.prinevel.activity.homePage.server.ScEnvironmentDetailActivity;
import cn.prinevel.activity.homePage.server.ScEnvironmentSearchActivity;
import cn.prinevel.activity.homePage.server.ServerSearchListActivity;
import cn.prinevel.activity.homePage.server.equipment.EquipmentDetailActivity;
import cn.prinevel.activity.homePage.server.equipment.EquipmentSearchActivity;
import cn.prinevel.activity.homePage.technology.ExpertSearchActivity;
import cn.prinevel.activity.homePage.technology.SearchRequrieActivity;
import cn.prinevel.activity.homePage.technology.SearchSupplyActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The home tab opened in setUp, which openSection and the tests click on.
     */
    private Activity m_home;

    @Before
    public void setUp() {
        TestServer.reset();
        m_home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(m_home, "金融通"));
        // Drops an intent that was started while home opened, so the first intent the test reads
        // is one it caused itself.
        AppHost.nextStarted();
    }

    /** Home's search bar: the global search */
    public static Activity openGlobalSearch(Activity home) {
        AppHost.clickText(home, "搜索");
        return openSearch();
    }

    private static Activity openSearch() {
        Activity search = AppHost.openNext();
        // Gives the new screen time to load its hot words before it is inspected.
        AppHost.idle(200);
        return search;
    }

    /** Types the keyword, scrolls the category list to the row and taps it; returns what it started. */
    public static Intent searchIn(Activity search, String label, String keyword) {
        ((EditText) search.findViewById(R.id.edit_search)).setText(keyword);
        ListView list = search.findViewById(R.id.list_search);
        // Moves the selection down one row at a time until the row "找<label>:" is drawn, or until
        // the list runs out. In the second case clickText below fails, because the text was never
        // drawn.
        for (int i = 0; i < list.getCount() && !AppHost.texts(search).contains("找" + label + ":"); i++) {
            list.setSelection(i);
            AppHost.idle(20);
        }
        AppHost.clickText(search, "找" + label + ":");
        // The intent comes from the category row's tap, and a null value fails with the label in
        // the message.
        Intent intent = AppHost.nextStarted();
        assertNotNull(label + " started nothing", intent);
        return intent;
    }

    /** Opens a section from the home grid; the caller destroys it (back) when done */
    private ActivityController<? extends Activity> openSection(String tile) {
        AppHost.clickText(m_home, tile);
        Intent intent = AppHost.nextStarted();
        try {
            // Builds the section from the started intent's class name, instead of using
            // AppHost.open, so that the caller gets the controller and can destroy the section
            // afterwards.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachEntryShowsTheHotWordsOfItsTypeAndATapFillsTheBox() {
        Activity global = openGlobalSearch(m_home);
        assertTrue(AppHost.waitForText(global, "专利申请"));
        List<String> texts = AppHost.texts(global);
        assertTrue(texts.contains("人工智能") && texts.contains("高新技术企业"));
        // 研发费用加计扣除 is a hot word of another search type, so the global search must not show it.
        assertFalse("another type's word", texts.contains("研发费用加计扣除"));
        AppHost.idle(600); // the screen sets up its keyboard manager 0.5 s after opening
        AppHost.clickText(global, "专利申请");
        assertEquals("专利申请", ((EditText) global.findViewById(R.id.edit_search)).getText().toString());
        // With a keyword in the box, the global search lists its category rows.
        assertTrue(AppHost.texts(global).contains("找好友:"));

        // Each entry is {home tile, expected "type" extra, a hot word of that type}. For example,
        // 金融通 must open its search with type 14 and show 融资担保.
        String[][] sections = {{"资讯通", "12", "双创人物"}, {"政策通", "1", "科技贷款贴息"}, {"人才通", "13", "人才贷"},
                {"金融通", "14", "融资担保"}, {"服务通", "6", "检验检测"}, {"技术通", "2", "周明"}};
        for (String[] section : sections) {
            ActivityController<? extends Activity> controller = openSection(section[0]);
            controller.get().findViewById(R.id.base_image_right1).performClick();
            Activity search = openSearch();
            // The default of -1 makes a missing extra fail instead of matching by chance.
            assertEquals(section[0], Integer.parseInt(section[1]), search.getIntent().getIntExtra("type", -1));
            assertTrue(section[0] + " hot word " + section[2], AppHost.waitForText(search, section[2]));
            // Destroys each section before the next one opens, so that only one section screen is
            // alive at a time.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void eachGlobalRowOpensItsSearchScreenWithTheKeyword() {
        // Pairs each category label with the screen it must start. 专家 and 企业 both start
        // ExpertSearchActivity, and the check after the loop tells them apart by the "company"
        // extra.
        Object[][] rows = {
                {"好友", SearchFriendActivity.class}, {"群组", SearchGroupActivity.class},
                {"专家", ExpertSearchActivity.class}, {"企业", ExpertSearchActivity.class},
                {"服务机构", ServerSearchListActivity.class}, {"政策资讯", PolicySearchActivity.class},
                {"政策解读", SearchInterpretationActivity.class}, {"每日一听", SeachDayListenActivity.class},
                {"技术供应", SearchSupplyActivity.class}, {"技术需求", SearchRequrieActivity.class},
                {"会议", MeetingSearchActivity.class}, {"空间", SpaceSearchActivity.class},
                {"慕课", MoocSearchActivity.class}, {"融资项目", FinacingSearchActivity.class},
                {"投资机构(人)", InvestOrgSearchActivity.class},
        };
        Activity search = openGlobalSearch(m_home);
        // The same global search screen is reused for every row, and searchIn types the keyword
        // again each time.
        for (Object[] row : rows) {
            Intent intent = searchIn(search, (String) row[0], "太仓");
            assertEquals(row[0] + " opens", ((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            assertEquals("太仓", intent.getStringExtra("key"));
        }
        // Only the 企业 row sets company to true. Its false default would fail the check if the
        // extra were absent.
        assertTrue(searchIn(search, "企业", "太仓").getBooleanExtra("company", false));
    }

    @Test
    public void sectionRowsSearchTheirOwnKind() {
        ActivityController<? extends Activity> server = openSection("服务通");
        server.get().findViewById(R.id.base_image_right1).performClick();
        Activity search = openSearch();

        // 服务通's search offers 双创环境 and 大型仪器, and each returns only its own kind.
        Intent environments = searchIn(search, "双创环境", "科教");
        assertEquals(ScEnvironmentSearchActivity.class.getName(), environments.getComponent().getClassName());
        Activity found = AppHost.open(environments);
        assertTrue(AppHost.waitForText(found, "太仓科教新城众创空间"));
        // 扫描电子显微镜 is equipment, so its absence shows that the environment search does not mix
        // kinds.
        assertFalse("equipment is not an environment", AppHost.texts(found).contains("扫描电子显微镜"));
        AppHost.clickText(found, "太仓科教新城众创空间");
        assertEquals(ScEnvironmentDetailActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        Intent equipment = searchIn(search, "大型仪器", "显微镜");
        assertEquals(EquipmentSearchActivity.class.getName(), equipment.getComponent().getClassName());
        found = AppHost.open(equipment);
        assertTrue(AppHost.waitForText(found, "扫描电子显微镜"));
        AppHost.clickText(found, "扫描电子显微镜");
        Intent detail = AppHost.nextStarted();
        assertEquals(EquipmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The equipment detail is keyed by the "baseId" extra, here eq02 for the microscope.
        assertEquals("eq02", detail.getStringExtra("baseId"));
        server.pause().stop().destroy();

        ActivityController<? extends Activity> talent = openSection("人才通");
        talent.get().findViewById(R.id.base_image_right1).performClick();
        Intent experience = searchIn(openSearch(), "创业经验分享", "科技");
        assertEquals(ScShowSearchActivity.class.getName(), experience.getComponent().getClassName());
        found = AppHost.open(experience);
        assertTrue(AppHost.waitForText(found, "科技型企业融资的五个误区"));
        // All shown texts are joined into one string, and no company name (a text ending 有限公司) may
        // appear in the experience-sharing results.
        assertEquals("no 双创企业 row", -1, AppHost.texts(found).toString().indexOf("有限公司"));
        AppHost.clickText(found, "科技型企业融资的五个误区");
        assertEquals(ScrwDetailActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        talent.pause().stop().destroy();
    }
}
