/*
 * Tests the section search that opens ScShowSearchActivity, from the 资讯通 and 人才通 tiles. setUp only
 * resets the server; each test calls openSearch with its own tile before searching. search() types
 * a keyword, scrolls the category list until the wanted row is on screen, taps it, and checks that
 * the Intent carries the keyword and the type before opening the results. names() strips the
 * highlight markup from each row so plain titles can be compared in order.
 */
package cn.prinevel.activity.homePage.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScShowSearchActivityTest {

    private Activity m_search;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /** Opens the search of the section behind this home tile through its search icon. */
    private void openSearch(String tile) {
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, tile);
        Activity section = AppHost.openNext();
        section.findViewById(R.id.base_image_right1).performClick();
        m_search = AppHost.openNext();
    }

    @Test
    public void companiesFoundByKeywordPageOnAndOneOpensAsACompany() {
        openSearch("资讯通");
        Activity results = search("太仓", "找双创企业:", "双创企业");
        ListView list = list(results);
        // The first page holds 10 data rows.
        assertTrue(AppHost.waitFor(() -> rows(list) == 10));
        assertTrue(AppHost.texts(results).contains("太仓精工机械有限公司"));
        // The adapter item keeps the keyword in a red font tag, while the screen shows the plain
        // name.
        assertEquals("<font color=\"#FF0000\">太仓</font>精工机械有限公司", row(list, 0).Name);
        // Selecting the last data row loads page two: 10 rows become 11.
        list.setSelection(rows(list) - 1);
        assertTrue(AppHost.waitFor(() -> rows(list) == 11));
        assertEquals("<font color=\"#FF0000\">太仓</font>新能源科技有限公司", row(list, 10).Name);

        // Going back to the top and idling puts the first rows back on screen before one is tapped
        // by its text.
        list.setSelection(0);
        AppHost.idle(0);
        AppHost.clickText(results, "太仓智造科技有限公司");
        Intent intent = AppHost.nextStarted();
        assertEquals(ScrwDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The company's scid reaches the detail screen, which shows the company labels.
        assertEquals("ss13", intent.getStringExtra("scid"));
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitForText(detail, "太仓智造科技有限公司"));
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("双创企业详情"));
        assertTrue(texts.toString(), texts.contains("企业档案： 高新技术企业"));
    }

    @Test
    public void talentSectionsExperienceSearchFindsExperiencesOnly() {
        openSearch("人才通");
        ListView list = list(search("创业", "找创业经验分享:", "创业经验分享"));
        // The test waits for the list to show, then compares the whole name list, which checks
        // both content and order.
        assertTrue(AppHost.waitFor(list::isShown));
        assertEquals(List.of("从车间技术员到创业者的十年", "创业团队股权怎么分", "创业失败后我学到了什么",
                "用好政府创业扶持政策", "海外归国创业的那些事"), names(list));

        // companies and industries are named after 太仓, no experience is
        ListView none = list(search("太仓", "找创业经验分享:", "创业经验分享"));
        // The same wait is used, and here the name list must be empty.
        assertTrue(AppHost.waitFor(none::isShown));
        assertEquals(List.of(), names(none));
    }

    private Activity search(String keyword, String category, String type) {
        ((EditText) m_search.findViewById(R.id.edit_search)).setText(keyword);
        // Idling lets the screen handle the typed text before the category rows are read.
        AppHost.idle(0);
        ListView categories = m_search.findViewById(R.id.list_search);
        // The wanted category row may be off screen. Rows are selected one by one until its text
        // is among the screen's texts, or until every row has been selected.
        for (int i = 0; i < categories.getCount() && !AppHost.texts(m_search).contains(category); i++) {
            categories.setSelection(i);
            AppHost.idle(0);
        }
        AppHost.clickText(m_search, category);
        Intent intent = AppHost.nextStarted();
        assertEquals(ScShowSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(keyword, intent.getStringExtra("key"));
        // In the calls above, type is the category label without the leading 找 and the trailing
        // colon.
        assertEquals(type, intent.getStringExtra("type"));
        return AppHost.open(intent);
    }

    private static ListView list(Activity results) {
        return ((PullRefreshListView) results.findViewById(R.id.list_news)).getListView();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static ImsNewsWebDatas row(ListView list, int position) {
        return (ImsNewsWebDatas) list.getAdapter().getItem(position);
    }

    /**
     * Html.fromHtml drops the font tags, so each highlighted name becomes plain text; with no data
     * rows the list is empty.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            names.add(android.text.Html.fromHtml(row(list, i).Name).toString());
        }
        return names;
    }
}
