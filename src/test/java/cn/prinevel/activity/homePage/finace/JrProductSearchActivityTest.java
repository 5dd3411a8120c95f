/*
 * Robolectric tests of the loan product search reached from 金融通's search icon. openSearch opens
 * the search screen, and searchProducts types a keyword and taps its 找金融产品 row. It checks the
 * intent that tap starts, then opens it as the results screen. list, adapter and names read that
 * screen's PullRefreshListView, with adapter stripping header and footer views. The results arrive
 * a page of ten at a time, and the next page comes when the list is scrolled to its last row.
 */
package cn.prinevel.activity.homePage.finace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The loan product search: 金融通's search icon, a keyword, its 找金融产品 row. */
@RunWith(RobolectricTestRunner.class)
public class JrProductSearchActivityTest {

    /**
     * Each test starts from TestServer.reset()'s data, so the product lists and ids asserted below
     * hold.
     */
    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void keywordListsTheMatchingProductsPageByPageAndOpensOne() {
        Activity search = openSearch();
        Activity results = searchProducts(search, "贷");
        ListView list = list(results);

        // Counting the wrapped adapter leaves out header and footer views, so 10 is exactly the
        // first page of products.
        assertTrue(AppHost.waitFor(() -> adapter(list).getCount() == 10));
        assertEquals("金融产品", ((TextView) results.findViewById(R.id.base_text_title)).getText().toString());
        assertEquals(Arrays.asList("科技贷", "苏科贷", "人才贷", "知识产权质押贷", "首贷通", "小微快贷", "厂房按揭贷",
                "税易贷", "科创投贷联动", "高企信用贷"), names(list));

        // Selecting position 9, the last of the first page, is what makes the list fetch the next
        // page; the server then adds two more, for 12 in all.
        list.setSelection(9);
        assertTrue(AppHost.waitFor(() -> adapter(list).getCount() == 12));
        assertEquals(Arrays.asList("研发贷", "股权质押贷"), names(list).subList(10, 12));

        // Scrolls back to the top and lets the looper run, so 人才贷's row is in view again when its
        // text is clicked.
        list.setSelection(0);
        AppHost.idle(0);
        AppHost.clickText(results, "人才贷");
        // nextStarted yields the intent without opening it, so its target and extras can be
        // checked; 人才贷 is the third row and carries id jr03.
        Intent intent = AppHost.nextStarted();
        assertEquals(JrProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("jr03", intent.getStringExtra("productid"));
    }

    /** Without a keyword there is no 找金融产品 row, and the keyboard's search starts nothing. */
    @Test
    public void emptyKeywordOffersNoProductSearch() {
        Activity search = openSearch();
        EditText edit = search.findViewById(R.id.edit_search);
        // Sends the keyboard's search action straight to the field, which was left empty.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle(0);

        assertFalse(AppHost.texts(search).contains("找金融产品:"));
        // A null next intent means the search action started no screen.
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void keywordWithoutMatchesShowsAnEmptyList() {
        Activity results = searchProducts(openSearch(), "保险");
        ListView list = list(results);

        // Waiting until the list is shown keeps the zero count from passing before the server's
        // answer has arrived.
        assertTrue("the answer is shown", AppHost.waitFor(list::isShown));
        assertEquals(0, adapter(list).getCount());
    }

    /** Home tab → 金融通 → its search icon: the search screen of type 14. */
    private static Activity openSearch() {
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "金融通"));
        AppHost.clickText(home, "金融通");
        Activity finace = AppHost.openNext();
        // base_image_right1 is the title bar's right icon, which is the search icon on this
        // screen.
        finace.findViewById(R.id.base_image_right1).performClick();
        return AppHost.openNext();
    }

    /** Types the keyword and taps its 找金融产品 row; returns the results screen it starts. */
    private static Activity searchProducts(Activity search, String key) {
        ((EditText) search.findViewById(R.id.edit_search)).setText(key);
        // Lets the text change run through the looper, so the 找金融产品 row exists before it is
        // clicked.
        AppHost.idle(0);
        AppHost.clickText(search, "找金融产品:");
        Intent intent = AppHost.nextStarted();
        // The results screen is JrProductSearchActivity itself, told by the key and type extras
        // what to search.
        assertEquals(JrProductSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getStringExtra("key"));
        assertEquals("金融产品", intent.getStringExtra("type"));
        return AppHost.open(intent);
    }

    private static ListView list(Activity results) {
        // PullRefreshListView wraps a plain ListView, which is what the checks scroll and read.
        return ((PullRefreshListView) results.findViewById(R.id.list_news)).getListView();
    }

    private static ListAdapter adapter(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter(list).getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so rows off
            // screen are read as well.
            TextView name = adapter(list).getView(i, null, list).findViewById(R.id.text_meeting_title);
            names.add(name.getText().toString());
        }
        return names;
    }
}
