/*
 * Tests the 金融通 screen opened from the home tab. The tests cover its projects, policies, success
 * cases and products tabs: their first and second pages, the popup filters and the screens their
 * rows start. Rows are read with fresh adapter views (names, rowTexts), so rows that are not drawn
 * count too. Paging is triggered by selecting the last row (loadMore). Filters are driven by
 * opening a popup and calling choose, which waits for requests to settle and taps the row whose
 * first visible text matches. assertRows waits for the list to reach the expected names before it
 * asserts, because each filter refetches from the server.
 */
package cn.prinevel.activity.homePage.finace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.SearchActivity;
import cn.prinevel.activity.homePage.entrepreneurship.FinancingActivity;
import cn.prinevel.activity.homePage.policy.NewsViewActivity;
import cn.prinevel.activity.homePage.server.ScienceDetailActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 金融通 from the home tab: its four tabs, their filters, pages and the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class FinaceActivityTest {

    /**
     * The first page of projects when the default area 太仓市 is set, in server order. Several tests
     * compare the list against it after a filter is cleared.
     */
    private static final List<String> TAICANG_PAGE1 = Arrays.asList("智能仓储机器人研发项目", "可降解包装材料产业化",
            "新型抗体药物研发", "工业视觉检测系统", "冷链物流数字化平台", "工业余热回收装置", "协作机器人关节模组",
            "石墨烯导热膜量产线");

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void homeTileOpensFinanceWithTheTaicangProjectsAndTheirSecondPage() {
        Activity finace = openFinace();
        PullRefreshListView list = list(finace, FinaceDemanFragment.class, R.id.list_view);

        assertEquals("金融通", ((TextView) finace.findViewById(R.id.base_text_title)).getText().toString());
        // The area filter starts on 太仓市 rather than its placeholder.
        assertEquals("太仓市", text(finace, R.id.text_area));
        assertEquals(TAICANG_PAGE1, names(list, R.id.text_name));
        assertTrue(rowTexts(list, 0).containsAll(Arrays.asList("所属行业：智能制造",
                "融资金额：3000万    融资轮次：A轮", "地区：江苏省 苏州市 太仓市")));

        List<String> all = new ArrayList<>(TAICANG_PAGE1);
        all.addAll(Arrays.asList("医用3D打印植入物", "车规级功率芯片设计"));
        // The second page appends two projects, for 10 in all.
        loadMore(list);
        assertRows(all, list, R.id.text_name);
    }

    @Test
    public void homeProjectMoreOpensFinance() {
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "智能仓储机器人研发项目"));
        home.findViewById(R.id.text_main_project_more).performClick();

        Intent intent = AppHost.nextStarted();
        assertEquals(FinaceActivity.class.getName(), intent.getComponent().getClassName());
        Activity finace = AppHost.open(intent);
        assertRows(TAICANG_PAGE1, list(finace, FinaceDemanFragment.class, R.id.list_view), R.id.text_name);
    }

    /** The two dictionary filters: their choices come from the server, each choice refetches the list. */
    @Test
    public void stageAndFieldFiltersOfferTheServersKindsAndRefetch() {
        Activity finace = openFinace();
        PullRefreshListView list = list(finace, FinaceDemanFragment.class, R.id.list_view);
        View stage = finace.findViewById(R.id.text_financing_stage);

        stage.performClick();
        assertEquals(Arrays.asList("全部", "种子轮", "天使轮", "Pre-A轮", "A轮", "B轮"), popupRows());
        choose("A轮");
        // The chosen stage is shown padded with a full-width space on each side.
        assertEquals("　A轮　", text(finace, R.id.text_financing_stage));
        assertRows(Arrays.asList("智能仓储机器人研发项目", "工业视觉检测系统", "石墨烯导热膜量产线"), list, R.id.text_name);

        finace.findViewById(R.id.text_project_field).performClick();
        assertEquals(Arrays.asList("全部", "智能制造", "新材料", "生物医药", "电子信息", "现代物流", "节能环保"), popupRows());
        choose("新材料");
        assertEquals("新材料", text(finace, R.id.text_project_field));
        // Both filters apply together: A轮 and 新材料 leave a single project.
        assertRows(Arrays.asList("石墨烯导热膜量产线"), list, R.id.text_name);
    }

    @Test
    public void areaFilterListsTheChosenCityAndAllClearsIt() {
        Activity finace = openFinace();
        PullRefreshListView list = list(finace, FinaceDemanFragment.class, R.id.list_view);

        finace.findViewById(R.id.text_area).performClick();
        // The area popup is chosen level by level, first the province, then the city. choose looks
        // through every list in the popup.
        choose("江苏省");
        choose("南京市");
        assertEquals("南京市", text(finace, R.id.text_area));
        assertRows(Arrays.asList("南京智慧园区管理系统", "南京固废资源化项目"), list, R.id.text_name);
        assertTrue(rowTexts(list, 0).contains("地区：江苏省 南京市 鼓楼区"));

        finace.findViewById(R.id.text_area).performClick();
        choose("全部");
        // Choosing 全部 restores the padded placeholder and lifts the area filter.
        assertEquals("　地域　", text(finace, R.id.text_area));
        assertRows(TAICANG_PAGE1, list, R.id.text_name);
        loadMore(list);
        // Without an area filter, the second page brings the count to 12, more than the 10 Taicang
        // projects.
        assertTrue(AppHost.waitFor(() -> count(list) == 12));
    }

    /** A filter that keeps nothing empties the list; clearing it brings the rows and their paging back. */
    @Test
    public void filterWithoutMatchesShowsAnEmptyListAndClearingItPagesAgain() {
        Activity finace = openFinace();
        PullRefreshListView list = list(finace, FinaceDemanFragment.class, R.id.list_view);

        finace.findViewById(R.id.text_financing_stage).performClick();
        choose("B轮");
        assertRows(java.util.Collections.singletonList("协作机器人关节模组"), list, R.id.text_name);
        finace.findViewById(R.id.text_project_field).performClick();
        choose("新材料");
        // B轮 with 新材料 matches nothing, so the list is emptied rather than left with old rows.
        assertRows(new ArrayList<String>(), list, R.id.text_name);

        finace.findViewById(R.id.text_project_field).performClick();
        choose("全部");
        assertRows(java.util.Collections.singletonList("协作机器人关节模组"), list, R.id.text_name);
        finace.findViewById(R.id.text_financing_stage).performClick();
        choose("全部");
        // Clearing the stage shows the plain 融资阶段 label again.
        assertEquals("融资阶段", text(finace, R.id.text_financing_stage));
        assertRows(TAICANG_PAGE1, list, R.id.text_name);
        loadMore(list);
        // As in the default case, the first page plus the second page gives 10 rows.
        assertTrue("the second page loads after an empty result", AppHost.waitFor(() -> count(list) == 10));
    }

    @Test
    public void tappingAProjectOpensItsFinancingDetail() {
        Activity finace = openFinace();
        AppHost.clickText(finace, "可降解包装材料产业化");

        Intent intent = AppHost.nextStarted();
        assertEquals(FinancingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("fn02", intent.getStringExtra("id"));
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitForText(detail, "可降解包装材料产业化"));
        assertTrue(AppHost.texts(detail).contains("天使轮"));
    }

    @Test
    public void contactingAProjectsPublisherAsksForLogin() {
        Activity finace = openFinace();
        PullRefreshListView list = list(finace, FinaceDemanFragment.class, R.id.list_view);
        // Without a login, the row's 联系我 starts the login screen.
        contactFirstRow(list);
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        AppHost.login();
        // After login, the same row's 联系我 only shows a toast.
        contactFirstRow(list);
        assertEquals("在线交流暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchIconOpensTheFinanceSearch() {
        Activity finace = openFinace();
        finace.findViewById(R.id.base_image_right1).performClick();

        Intent intent = AppHost.nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // 14 is the search type used for 金融通's hot words.
        assertEquals(14, intent.getIntExtra("type", 0));
    }

    @Test
    public void policyTabListsTaicangFinancePoliciesAndTheirSecondPage() {
        Activity finace = openFinace();
        AppHost.clickText(finace, "金融政策");
        PullRefreshListView list = list(finace, FinacePolicyFragment.class, R.id.list_news);

        assertRows(Arrays.asList("太仓市科技贷款贴息实施办法", "太仓市科技型企业风险补偿资金池管理办法",
                "太仓市融资担保费用补贴申报通知", "太仓市科技保险保费补贴政策", "太仓市企业上市挂牌奖励办法",
                "太仓市知识产权质押融资贴息政策", "太仓市中小微企业转贷应急资金使用办法", "太仓市天使投资风险补偿实施细则",
                "太仓市政府产业引导基金管理办法", "太仓市小微企业贷款贴息申报指南"), list, R.id.text_name);
        // A policy row shows its department and its area.
        assertTrue(rowTexts(list, 0).containsAll(Arrays.asList("财政系统", "太仓市")));
        loadMore(list);
        // The second page adds the eleventh policy.
        assertTrue(AppHost.waitFor(() -> count(list) == 11));
        assertEquals("太仓市首贷户培育专项奖励政策", names(list, R.id.text_name).get(10));
    }

    /** The category is matched in the titles; a category that no title holds empties the list. */
    @Test
    public void policyCategoryFilterKeepsItsPolicies() {
        Activity finace = openFinace();
        AppHost.clickText(finace, "金融政策");
        PullRefreshListView list = list(finace, FinacePolicyFragment.class, R.id.list_news);
        // Waits for the first page so the category filter does not race the initial fetch.
        assertTrue(AppHost.waitFor(() -> count(list) == 10));

        finace.findViewById(R.id.layout_finace_policy).performClick();
        assertEquals(Arrays.asList("全部", "科技金融", "贷款贴息", "融资担保", "风险补偿", "创业投资", "上市融资"), popupRows());
        choose("贷款贴息");
        assertEquals("贷款贴息", text(finace, R.id.text_finace_policy));
        assertRows(Arrays.asList("太仓市科技贷款贴息实施办法", "太仓市小微企业贷款贴息申报指南"), list, R.id.text_name);

        finace.findViewById(R.id.layout_finace_policy).performClick();
        choose("科技金融");
        // No title holds 科技金融, so the filter leaves an empty list.
        assertRows(new ArrayList<String>(), list, R.id.text_name);
    }

    @Test
    public void policyAreaCentralListsTheMinistryOfFinanceAndAllAfterItKeepsNoDepartment() {
        Activity finace = openFinace();
        AppHost.clickText(finace, "金融政策");
        PullRefreshListView list = list(finace, FinacePolicyFragment.class, R.id.list_news);
        assertTrue(AppHost.waitFor(() -> count(list) == 10));

        finace.findViewById(R.id.layout_finace_area).performClick();
        choose("中央");
        assertEquals("中央", text(finace, R.id.text_finace_area));
        assertRows(Arrays.asList("财政部关于支持小微企业融资担保的通知", "财政部普惠金融发展专项资金管理办法"), list,
                R.id.text_name);
        // Central policies show 财政部 as their department.
        assertTrue(rowTexts(list, 0).contains("财政部"));

        finace.findViewById(R.id.layout_finace_area).performClick();
        choose("全部");
        assertEquals("地域", text(finace, R.id.text_finace_area));
        assertTrue("no department is kept",
                AppHost.waitFor(() -> names(list, R.id.text_name).contains("太仓市召开2025年科技创新大会")));
        assertEquals(10, count(list));
    }

    /** A policy opens in the news view; favouriting it there marks its row when the view returns. */
    @Test
    public void policyOpensInTheNewsViewAndItsFavouriteComesBack() {
        // Logs in first so the policy rows carry this user's favourites. Row 3 is already marked.
        AppHost.login();
        Activity finace = openFinace();
        AppHost.clickText(finace, "金融政策");
        PullRefreshListView list = list(finace, FinacePolicyFragment.class, R.id.list_news);
        assertTrue(AppHost.waitFor(() -> count(list) == 10));
        // rowFavourites is empty for a row that is not favourited and ["已收藏"] for a favourited
        // one.
        assertEquals(Arrays.asList("已收藏"), rowFavourites(list, 3));
        AppHost.clickText(finace, "太仓市科技贷款贴息实施办法");

        Intent intent = AppHost.nextStarted();
        assertEquals(NewsViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1044", intent.getStringExtra("newsid"));
        assertEquals("金融政策", intent.getStringExtra("type"));
        // The row that is not favourited passes 0 as isCollection, and the default of -1 would
        // show a missing extra.
        assertEquals(0L, intent.getLongExtra("isCollection", -1));
        Activity view = AppHost.open(intent);
        assertTrue(AppHost.waitForText(view, "太仓市科技贷款贴息实施办法"));
        view.findViewById(R.id.base_image_right1).performClick();
        assertTrue(AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));

        // Hands the news view's result code and intent to finace by hand, because the two screens
        // were opened separately. This makes the policy list handle it as it would a returned
        // result.
        shadowOf(finace).receiveResult(intent, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        AppHost.idle(0);
        // Only the policy favourited in the news view, now row 0, gains the mark, and the next row
        // stays unmarked.
        assertEquals(Arrays.asList("已收藏"), rowFavourites(list, 0));
        assertEquals(new ArrayList<String>(), rowFavourites(list, 1));
    }

    @Test
    public void successCasesListWithTheirSecondPageAndOpenTheirDetail() {
        Activity finace = openFinace();
        AppHost.clickText(finace, "成功案例");
        PullRefreshListView list = list(finace, SuccessCaseFragment.class, R.id.list_news);

        // Success cases come 8 to the first page, and the second page adds one.
        assertTrue(AppHost.waitFor(() -> count(list) == 8));
        assertEquals("科技贷助力精工机械扩产增效", names(list, R.id.text_name).get(0));
        loadMore(list);
        assertTrue(AppHost.waitFor(() -> count(list) == 9));
        assertEquals("风险补偿资金池支持首贷企业", names(list, R.id.text_name).get(8));

        // Scrolls back to the top so the row to tap is drawn.
        list.getListView().setSelection(0);
        AppHost.idle(0);
        AppHost.clickText(finace, "知识产权质押融资帮企业渡难关");
        Intent intent = AppHost.nextStarted();
        assertEquals(ScienceDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ss24", intent.getStringExtra("id"));
        // A success case opens ScienceDetailActivity with its id and the tag cgal.
        assertEquals("cgal", intent.getStringExtra("tag"));
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitForText(detail, "知识产权质押融资帮企业渡难关"));
        assertTrue(AppHost.texts(detail).contains("成功案例详情"));
    }

    @Test
    public void productsTabListsTheProductsAndTheirSecondPage() {
        Activity finace = openFinace();
        AppHost.clickText(finace, "金融产品");
        PullRefreshListView list = list(finace, JrProductFragment.class, R.id.list_jrproduct);

        assertTrue(AppHost.waitFor(() -> count(list) == 10));
        // A product row shows, in drawing order, its name, rate range, amount range and term
        // range.
        assertEquals(Arrays.asList("科技贷", "3.45%-4.35%", "10万-500万", "3月-12月"), rowTexts(list, 0));
        loadMore(list);
        // The second page takes the products from 10 to 15.
        assertTrue(AppHost.waitFor(() -> count(list) == 15));
        assertEquals("股权质押贷", names(list, R.id.text_base_name).get(14));
    }

    /** Loan type, amount, guarantee and deadline narrow the products in turn; 不限 lifts a filter again. */
    @Test
    public void productFiltersNarrowTheProducts() {
        Activity finace = openFinace();
        AppHost.clickText(finace, "金融产品");
        PullRefreshListView list = list(finace, JrProductFragment.class, R.id.list_jrproduct);
        assertTrue(AppHost.waitFor(() -> count(list) == 10));

        finace.findViewById(R.id.layout_loan_type).performClick();
        choose("银行自主产品");
        // Each product filter narrows the rows left by the filters chosen before it.
        assertRows(Arrays.asList("小微快贷", "厂房按揭贷", "订单融资", "设备融资租赁", "税易贷", "供应链保理", "科创投贷联动",
                "研发贷", "股权质押贷"), list, R.id.text_base_name);

        finace.findViewById(R.id.layout_loan_amount).performClick();
        choose("1000万以上");
        assertRows(Arrays.asList("厂房按揭贷", "设备融资租赁", "供应链保理", "科创投贷联动", "股权质押贷"), list,
                R.id.text_base_name);

        finace.findViewById(R.id.layout_guarantee_type).performClick();
        choose("抵押");
        List<String> mortgaged = Arrays.asList("厂房按揭贷", "设备融资租赁", "科创投贷联动");
        assertRows(mortgaged, list, R.id.text_base_name);

        finace.findViewById(R.id.layout_loan_deadline).performClick();
        choose("3个月及以下");
        assertEquals("3个月及以下", text(finace, R.id.text_loan_deadline));
        assertRows(new ArrayList<String>(), list, R.id.text_base_name);

        finace.findViewById(R.id.layout_loan_deadline).performClick();
        choose("不限");
        // 不限 restores the 贷款期限 placeholder and the three mortgaged products. The other three
        // filters keep their choices.
        assertEquals("贷款期限", text(finace, R.id.text_loan_deadline));
        assertRows(mortgaged, list, R.id.text_base_name);
        assertEquals(Arrays.asList("银行自主产品", "1000万以上", "抵押"), Arrays.asList(text(finace, R.id.text_loan_type),
                text(finace, R.id.text_loan_amount), text(finace, R.id.text_guarantee_type)));
    }

    @Test
    public void tappingAProductOpensItsDetail() {
        Activity finace = openFinace();
        AppHost.clickText(finace, "金融产品");
        assertTrue(AppHost.waitForText(finace, "苏科贷"));
        AppHost.clickText(finace, "苏科贷");

        Intent intent = AppHost.nextStarted();
        assertEquals(JrProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("jr02", intent.getStringExtra("productid"));
    }

    // ------------------------------------------------------------------ steps

    /** Home tab → 金融通 tile → FinaceActivity, once its first tab shows the server's projects. */
    private static Activity openFinace() {
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "金融通"));
        AppHost.clickText(home, "金融通");
        Activity finace = AppHost.openNext();
        // The 金融通 tile must open FinaceActivity itself, not some other screen.
        assertTrue(finace instanceof FinaceActivity);
        // The first tab's first project shows that its list has loaded.
        assertTrue(AppHost.waitForText(finace, "智能仓储机器人研发项目"));
        return finace;
    }

    /** The first row's "more" panel, then its 联系我 */
    private static void contactFirstRow(PullRefreshListView list) {
        View row = list.getListView().getChildAt(0);
        // The 联系我 text is in the row's more panel, which image_more opens.
        row.findViewById(R.id.image_more).performClick();
        TextView contact = row.findViewById(R.id.text_contact);
        assertEquals("联系我", contact.getText().toString());
        contact.performClick();
        AppHost.idle(0);
    }

    private static PullRefreshListView list(Activity activity, Class<? extends Fragment> tab, int id) {
        // Finds the tab's fragment by class among the support fragment manager's fragments. The
        // tab must have been created, which is why tests click its label first. If no fragment
        // matches, the loop ends and an AssertionError is thrown.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (PullRefreshListView) fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Adapters with header views are unwrapped, and plain ones are used as they are.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int count(PullRefreshListView list) {
        return adapter(list.getListView()).getCount();
    }

    /** The text that view id shows in each row of the list, as the rows are drawn. */
    private static List<String> names(PullRefreshListView list, int id) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = adapter(list.getListView());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built anew with no recycled view, so rows scrolled out of sight are
            // included.
            names.add(((TextView) adapter.getView(i, null, list.getListView()).findViewById(id)).getText().toString());
        }
        return names;
    }

    private static void assertRows(List<String> expected, PullRefreshListView list, int id) {
        // The wait's result is ignored. If it times out, assertEquals reports the expected and
        // actual names.
        AppHost.waitFor(() -> expected.equals(names(list, id)));
        assertEquals(expected, names(list, id));
    }

    /** The visible texts of one drawn row. */
    private static List<String> rowTexts(PullRefreshListView list, int position) {
        List<String> texts = new ArrayList<>();
        collect(adapter(list.getListView()).getView(position, null, list.getListView()), texts);
        return texts;
    }

    private static List<String> rowFavourites(PullRefreshListView list, int position) {
        List<String> texts = rowTexts(list, position);
        // Keeps only 已收藏 entries, so the result is empty unless the row shows the mark.
        texts.retainAll(Arrays.asList("已收藏"));
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are invisible or gone, and everything inside them, are skipped, so only texts
        // a user could see are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Scrolls to the list's last row, where it asks for its next page. */
    private static void loadMore(PullRefreshListView list) {
        // count − 1 is the last loaded row. Selecting it is what makes the list ask for the next
        // page.
        list.getListView().setSelection(count(list) - 1);
        AppHost.idle(0);
    }

    private static PopupWindow popup() {
        // The popup window the app showed most recently.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup is shown", popup);
        return popup;
    }

    private static List<ListView> popupLists() {
        List<ListView> lists = new ArrayList<>();
        findLists(popup().getContentView(), lists);
        return lists;
    }

    private static void findLists(View view, List<ListView> lists) {
        // A ListView is collected without searching its children, so rows are not mistaken for
        // nested lists.
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    private static String rowLabel(ListView list, int position) {
        List<String> texts = new ArrayList<>();
        collect(list.getAdapter().getView(position, null, list), texts);
        // A row's label is its first visible non-empty text, or "" when it has none.
        return texts.isEmpty() ? "" : texts.get(0);
    }

    /** The rows of the popup's first list, once it shows more than its "全部". */
    private static List<String> popupRows() {
        ListView list = popupLists().get(0);
        // Dictionary rows arrive from the server after the popup opens with only 全部. If the wait
        // times out, whatever rows are present are returned.
        AppHost.waitFor(() -> list.getAdapter().getCount() > 1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(rowLabel(list, i));
        }
        return rows;
    }

    /** Taps the row showing this label in the shown popup (its lists in layout order), once no request is in flight. */
    private static void choose(String label) {
        // Waits for pending requests so the popup's rows are loaded and any earlier refetch has
        // finished.
        AppHost.settle();
        for (ListView list : popupLists()) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (label.equals(rowLabel(list, i))) {
                    // Passes a new row view, the position and the adapter's item id, as a tap
                    // would pass them to the click listener.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                    AppHost.idle(0);
                    return;
                }
            }
        }
        // Reached only after every list in the popup has been searched without a match.
        throw new AssertionError("the popup has no row " + label);
    }
}
