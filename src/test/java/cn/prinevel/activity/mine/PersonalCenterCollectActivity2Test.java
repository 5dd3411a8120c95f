/*
 * Tests the collect list screen against TestServer data. setUp resets the server, opens the mine
 * tab, logs in, taps 我的收藏 and waits until the list shows rows. The tests then read rows through
 * rows(), open them with tap(), or tick and delete them in edit mode with tick() and
 * deleteAndConfirm(); these helpers share m_collect and m_list. PAGE1 and PAGE2 hold the 14
 * expected collects in screen order. The first load shows the 8 of PAGE1, and scrolling to the
 * last row brings in the 6 of PAGE2. After a delete, the first page is refilled from PAGE2, so
 * each expected list is built by removing rows and appending the next PAGE2 entries.
 */
package cn.prinevel.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.collect.NewsHistoryViewActivity;
import cn.prinevel.activity.homePage.entrepreneurship.FinancingActivity;
import cn.prinevel.activity.homePage.entrepreneurship.MoocActivity;
import cn.prinevel.activity.homePage.entrepreneurship.SpaceActivity;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;
import cn.prinevel.activity.homePage.policy.NewsInterpretationViewActivity;
import cn.prinevel.activity.homePage.server.ServerDetailActivity;
import cn.prinevel.activity.homePage.server.ServerOrgActivity;
import cn.prinevel.activity.homePage.server.equipment.EquipmentDetailActivity;
import cn.prinevel.activity.homePage.technology.TechnologyViewActivity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 我的收藏, opened from the mine tab by the logged-in demo user (14 collects: pages of 8) */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterCollectActivity2Test {

    /** The demo user's collects, newest first: title|category label */
    private static final List<String> PAGE1 = Arrays.asList(
            "太仓港物流加速器|服务通-双创载体",
            "解读：苏州市高新技术企业培育政策要点|政策通-政策解读",
            "工业互联网平台应用对接会|资讯通-会议服务",
            "寻找医用导管表面涂层技术|技术通-技术需求",
            "太仓市科技保险保费补贴政策|金融通-金融政策",
            "可降解包装材料产业化|金融通-融资需求",
            "高新技术企业认定辅导|服务通-服务产品",
            "高精度伺服驱动控制技术|技术通-技术供应");
    /**
     * The six collects on the second page, so a full load is 8 + 6 = 14 rows, the count that
     * loadAll() waits for.
     */
    private static final List<String> PAGE2 = Arrays.asList(
            "太仓市召开2025年科技创新大会|资讯通-科技动态",
            "创业从0到1|人才通-在线课堂",
            "液相色谱质谱联用仪|服务通-大型仪器",
            "智能仓储机器人研发项目|金融通-融资需求",
            "太仓知识产权服务中心|服务通-服务机构",
            "发明专利申请代理|服务通-服务产品");

    /**
     * The collect screen that setUp opened; every helper and test works on it.
     */
    private Activity m_collect;
    /**
     * The ListView inside the screen's PullRefreshListView. Positions passed to tap() and tick()
     * are positions in this list.
     */
    private ListView m_list;

    @Before
    public void setUp() {
        // The delete and uncollect tests change the server's data, while the other tests expect
        // all 14 collects, so the server is reset before each test.
        TestServer.reset();
        Activity mine = AppHost.openTab("mine");
        AppHost.login();
        AppHost.clickText(mine, "我的收藏");
        m_collect = AppHost.openNext();
        m_list = ((PullRefreshListView) m_collect.findViewById(R.id.list_collect)).getListView();
        // The list fills asynchronously. Waiting for at least one row means the first page is in
        // place before any test reads or taps rows.
        assertTrue(AppHost.waitFor(() -> adapter().getCount() > 0));
    }

    private ListAdapter adapter() {
        // The ListView's adapter is a HeaderViewListAdapter, so the screen's own adapter is
        // unwrapped here. Counts and views then cover only the collect rows.
        return ((HeaderViewListAdapter) m_list.getAdapter()).getWrappedAdapter();
    }

    /** Each row as the screen renders it: title|category */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter().getCount(); i++) {
            // Passing a null convertView builds a new view for each position, so rows that are
            // scrolled out of sight are read as well, not only the visible children.
            View row = adapter().getView(i, null, m_list);
            // Title and category are joined with "|" so that each row compares directly with the
            // PAGE1 and PAGE2 entries.
            rows.add(((TextView) row.findViewById(R.id.text_meeting_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.text_category)).getText());
        }
        return rows;
    }

    /** Scrolls to the row and taps it; returns the screen that it started */
    private Intent tap(int position) {
        m_list.setSelection(position);
        AppHost.idle(0);
        // After the list scrolls, the row's child index is its position minus the first visible
        // position. For example, position 10 with first visible position 6 is child 4.
        View child = m_list.getChildAt(position - m_list.getFirstVisiblePosition());
        m_list.performItemClick(child, position, m_list.getItemIdAtPosition(position));
        // The Intent is returned, not opened, so a test can check its target and extras or pass it
        // to AppHost.open.
        return AppHost.nextStarted();
    }

    /**
     * Scrolls the same way as tap(), but clicks the row's cb_delete box instead of the row. The
     * box is only used after 编辑 is tapped.
     */
    private void tick(int position) {
        m_list.setSelection(position);
        AppHost.idle(0);
        m_list.getChildAt(position - m_list.getFirstVisiblePosition()).findViewById(R.id.cb_delete).performClick();
    }

    /**
     * Taps 删除, checks that the confirmation dialog shows the expected message, and presses its
     * positive button. Callers then wait for the 删除成功 toast.
     */
    private void deleteAndConfirm() {
        AppHost.clickText(m_collect, "删除");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除所选收藏？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
    }

    private void loadAll() {
        // Selecting the last row brings the end of the list into view, which is what requests the
        // next page. The wait passes only when both pages, 14 rows, are present.
        m_list.setSelection(adapter().getCount() - 1);
        assertTrue(AppHost.waitFor(() -> adapter().getCount() == PAGE1.size() + PAGE2.size()));
    }

    @Test
    public void listsEachCategoryFromTheServerAndTheNextPageAtTheEnd() {
        // Before any scrolling, exactly the eight PAGE1 rows are shown.
        assertEquals(PAGE1, rows());

        loadAll();
        List<String> all = new ArrayList<>(PAGE1);
        all.addAll(PAGE2);
        assertEquals(all, rows());
    }

    @Test
    public void eachRowOpensItsDetailWithItsExtras() {
        loadAll();
        // Each entry gives the target screen class, then key and value pairs of extras, in the
        // same order as PAGE1 followed by PAGE2. Values are compared with equals, so their types
        // matter: 1L must come back as a Long and true as a Boolean.
        Object[][] expected = {
                {SpaceActivity.class, "spaceid", "sp03"},
                {NewsInterpretationViewActivity.class, "newsid", "1027", "type", "政策解读", "typemark", "favorite",
                        "isCollection", 1L, "isFromMy", true},
                {MeetingDetailActivity.class, "meetingbaseid", "mt03"},
                {TechnologyViewActivity.class, "technologyid", "te10", "technologytype", "require", "isCollection", 1L},
                {NewsHistoryViewActivity.class, "newsid", "1047", "typemark", "favorite", "type", "金融政策"},
                {FinancingActivity.class, "id", "fn02"},
                {ServerDetailActivity.class, "id", "sv03", "isCollect", true},
                {TechnologyViewActivity.class, "technologyid", "te01", "technologytype", "supply", "isCollection", 1L},
                {NewsHistoryViewActivity.class, "newsid", "1001", "typemark", "favorite", "type", "科技动态"},
                {MoocActivity.class, "id", "mc01"},
                {EquipmentDetailActivity.class, "baseId", "eq01"},
                {FinancingActivity.class, "id", "fn01"},
                {ServerOrgActivity.class, "uid", "ag01", "isCollect", true},
                {ServerDetailActivity.class, "id", "sv01", "isCollect", true},
        };
        for (int i = 0; i < expected.length; i++) {
            Intent intent = tap(i);
            assertEquals("row " + i, ((Class<?>) expected[i][0]).getName(), intent.getComponent().getClassName());
            // k starts at 1 and steps by 2, so expected[i][k] is an extra's key and expected[i][k
            // + 1] its value. Row 0 has three entries, so this loop runs once, with k = 1.
            for (int k = 1; k < expected[i].length; k += 2) {
                assertEquals("row " + i + " " + expected[i][k], expected[i][k + 1],
                        intent.getExtras().get((String) expected[i][k]));
            }
        }
    }

    @Test
    public void technologyRowOpensTheDetailMarkedAsCollected() {
        // indexOf gives position 7, the technology supply collect. The detail must show the
        // collected icon without any further tap.
        Activity detail = AppHost.open(tap(PAGE1.indexOf("高精度伺服驱动控制技术|技术通-技术供应")));

        assertEquals("技术供应", ((TextView) detail.findViewById(R.id.base_text_title)).getText().toString());
        ImageView favorite = detail.findViewById(R.id.image_favorite);
        // getCreatedFromResId reports which resource the drawable was loaded from, so this checks
        // the favorite icon's resource, not just that an image is set.
        assertEquals(R.mipmap.icon_collect_true, shadowOf(favorite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void policyRowShowsTheCollectedNews() {
        // Position 4, a financial policy collect, opens NewsHistoryViewActivity.
        Activity news = AppHost.open(tap(PAGE1.indexOf("太仓市科技保险保费补贴政策|金融通-金融政策")));

        assertTrue(news instanceof NewsHistoryViewActivity);
        // The news content arrives asynchronously, so the test waits for its title text.
        assertTrue(AppHost.waitForText(news, "太仓市科技保险保费补贴政策"));
        assertEquals("金融政策", ((TextView) news.findViewById(R.id.base_text_title)).getText().toString());
    }

    @Test
    public void uncollectingAnInterpretationDropsItsRowFromTheReloadedList() {
        // Position 1 is the policy interpretation. Its detail loads asynchronously, so the test
        // waits for the title text first.
        Activity detail = AppHost.open(tap(PAGE1.indexOf("解读：苏州市高新技术企业培育政策要点|政策通-政策解读")));
        assertTrue(AppHost.waitForText(detail, "解读：苏州市高新技术企业培育政策要点"));

        // Tapping base_image_right1 on the detail removes the collect, as the 已取消收藏 toast
        // confirms.
        detail.findViewById(R.id.base_image_right1).performClick();
        assertTrue(AppHost.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));

        // The reloaded first page still has eight rows: the seven PAGE1 rows that remain, plus the
        // first PAGE2 row moved up.
        List<String> left = new ArrayList<>(PAGE1);
        left.remove(1);
        left.add(PAGE2.get(0));
        // The wait's result is not asserted; the assertEquals below reports the actual rows if the
        // reload never matched.
        AppHost.waitFor(() -> left.equals(rows()));
        assertEquals(left, rows());
    }

    @Test
    public void editModeTicksRowsAndSelectAll() {
        // 编辑 must show the delete panel layout_del and a check box on each row, with no box
        // ticked.
        AppHost.clickText(m_collect, "编辑");
        assertTrue(m_collect.findViewById(R.id.layout_del).isShown());
        CheckBox box = m_list.getChildAt(0).findViewById(R.id.cb_delete);
        assertTrue(box.isShown());
        assertFalse(box.isChecked());

        // Deleting with nothing ticked only shows a toast; no confirmation dialog is expected.
        AppHost.clickText(m_collect, "删除");
        assertEquals("请先选择要删除的内容！", ShadowToast.getTextOfLatestToast());

        AppHost.clickText(m_collect, "全选");
        // Only the laid-out children can be checked, since rows out of sight have no views; the
        // last child is left out of the check.
        for (int i = 0; i < m_list.getChildCount() - 1; i++) {
            assertTrue("row " + i, ((CheckBox) m_list.getChildAt(i).findViewById(R.id.cb_delete)).isChecked());
        }

        // 取消 leaves edit mode: the button reads 编辑 again, and the panel and the row boxes are
        // hidden.
        AppHost.clickText(m_collect, "取消");
        assertTrue(AppHost.texts(m_collect).contains("编辑"));
        assertFalse(m_collect.findViewById(R.id.layout_del).isShown());
        assertFalse(m_list.getChildAt(0).findViewById(R.id.cb_delete).isShown());
    }

    @Test
    public void deletesTheTickedRowsAndReloadsWithoutThem() {
        AppHost.clickText(m_collect, "编辑");
        // Ticks the first and third rows.
        tick(0);
        tick(2);
        deleteAndConfirm();
        assertTrue(AppHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));

        List<String> left = new ArrayList<>(PAGE1);
        // Index 2 is removed before index 0; the other order would shift the third row to index 1
        // and remove the wrong entry. The two freed slots are then filled by the first two PAGE2
        // rows.
        left.remove(2);
        left.remove(0);
        left.addAll(PAGE2.subList(0, 2));
        AppHost.waitFor(() -> left.equals(rows()));
        assertEquals(left, rows());
    }

    @Test
    public void selectAllDeletesEveryCollect() {
        AppHost.clickText(m_collect, "编辑");
        AppHost.clickText(m_collect, "全选");
        deleteAndConfirm();
        assertTrue(AppHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));

        // The reload must be empty, so 全选 must also remove the six PAGE2 collects, which were
        // never loaded in this test.
        AppHost.waitFor(() -> rows().isEmpty());
        assertEquals(new ArrayList<String>(), rows());
    }
}
