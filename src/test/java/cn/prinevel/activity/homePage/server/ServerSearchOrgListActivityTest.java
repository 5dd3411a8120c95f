/*
 * Tests the organisation filter list opened through 更多 on the services tab, reached via
 * ServerFragmentTest.openServicesTabOf. Its static helpers are shared by the other server tests:
 * rows reads item names straight from the adapter, scrollToEnd pages the list, and choose taps an
 * option in the popup a filter control just showed. The tests cover paging, the type and area
 * filters together, and opening an organisation with the login gate on its favourite. They also
 * cover checking several organisations to send them a message, which then shows in the message
 * list that the fragment's new-message icon opens.
 */
package cn.prinevel.activity.homePage.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.utils.EventBusKey;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.model.ServerOrgEntity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 服务机构 filter list, reached through the services tab's 更多. */
@RunWith(RobolectricTestRunner.class)
public class ServerSearchOrgListActivityTest {

    private ServerFragment m_fragment;
    private Activity m_list;

    @Before
    public void setUp() {
        TestServer.reset();
        // The chosen city is static and would otherwise carry over from another test.
        ServerFragment.m_City = "";
    }

    private void openOrgList() {
        m_fragment = ServerFragmentTest.openServicesTabOf();
        m_fragment.getView().findViewById(R.id.text_more).performClick();
        m_list = AppHost.openNext();
        // Waits until the first page has arrived, so each test starts from a filled list.
        assertTrue(AppHost.waitFor(() -> !rows(m_list).isEmpty()));
    }

    /** The names of the rows in the screen's list (its adapter's items) */
    static List<String> rows(Activity activity) {
        List<String> names = new ArrayList<>();
        Adapter adapter = ((PullRefreshListView) activity.findViewById(R.id.list_view)).getListView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Both entity types are read so the same helper serves organisation and service lists;
            // items of any other type are skipped.
            if (item instanceof ServerOrgEntity) {
                names.add(((ServerOrgEntity) item).base_Name);
            } else if (item instanceof ServerListEntity) {
                names.add(((ServerListEntity) item).base_Name);
            }
        }
        return names;
    }

    /** Scrolls the list to its end, as a user does to load the next page */
    static void scrollToEnd(Activity activity) {
        ListView list = ((PullRefreshListView) activity.findViewById(R.id.list_view)).getListView();
        // At most 50 half-height steps, stopping once the last row is visible; idle(0) then lets
        // the next-page request run.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        AppHost.idle(0);
    }

    /** Taps the row that shows this text in the popup window shown last, once it has it */
    static void choose(String text) {
        // Only the latest popup is looked at, so the filter control must be clicked just before,
        // which every caller does.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // chooseIn is retried until the popup's list holds the row, since its options can fill
        // after it shows; it clicks on the pass that finds the row, and true ends the polling.
        if (!AppHost.waitFor(() -> chooseIn(popup.getContentView(), text))) {
            throw new AssertionError("the popup has no row " + text);
        }
        AppHost.idle(0);
    }

    private static boolean chooseIn(View view, String text) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                // Each row is built fresh from the adapter, and the first match is clicked with
                // the adapter's own id for that position.
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (chooseIn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects every TextView's text, however deep, so a row matches whichever of its labels shows
     * the option.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void listShowsTaicangOrganisationsAndLoadsThe2ndPageAtItsEnd() {
        openOrgList();

        assertEquals(10, rows(m_list).size());
        assertEquals("太仓知识产权服务中心", rows(m_list).get(0));
        scrollToEnd(m_list);
        assertTrue(AppHost.waitFor(() -> rows(m_list).size() == 11));
        // The eleventh row is another 太仓 organisation; the 南京 organisation is not among them.
        assertFalse(rows(m_list).contains("南京专利代理事务所"));
    }

    @Test
    public void typeAndAreaFiltersKeepOnlyTheMatchingOrganisations() {
        openOrgList();

        m_list.findViewById(R.id.layout_type).performClick();
        choose("财税服务");
        assertTrue(AppHost.waitFor(() -> rows(m_list).equals(Arrays.asList("太仓汇智财税服务有限公司", "太仓企业财税顾问有限公司"))));
        m_list.findViewById(R.id.layout_area).performClick();
        choose("南京市");
        // 财税服务 combined with 南京市 matches nothing, so the empty list is the awaited state.
        assertTrue("no 财税 organisation in 南京", AppHost.waitFor(() -> rows(m_list).isEmpty()));
        m_list.findViewById(R.id.layout_type).performClick();
        // Setting the type back to 全部 keeps the 南京市 area, leaving the one 南京 organisation.
        choose("全部");
        assertTrue(AppHost.waitFor(() -> rows(m_list).equals(Arrays.asList("南京专利代理事务所"))));
        // The controls' labels show the current choices, 全部分类 and 南京市.
        assertTrue(AppHost.texts(m_list).containsAll(Arrays.asList("全部分类", "南京市")));
    }

    @Test
    public void rowOpensTheOrganisationWithItsServicesAndItsFavouriteNeedsLogin() {
        openOrgList();

        AppHost.clickText(m_list, "太仓科技咨询有限公司");
        Intent intent = AppHost.nextStarted();
        assertEquals(ServerOrgActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("太仓科技咨询有限公司", intent.getStringExtra("orgname"));
        assertEquals("ag02", intent.getStringExtra("uid"));
        // With true as the default, a false result proves the extra was sent as false.
        assertFalse(intent.getBooleanExtra("isCollect", true));
        Activity org = AppHost.open(intent);
        assertTrue(AppHost.waitFor(() -> rows(org).equals(Arrays.asList("高新技术企业认定辅导"))));
        assertTrue(AppHost.texts(org).containsAll(Arrays.asList("主营：科技项目申报、高企认定辅导", "地域：江苏省 苏州市 太仓市")));

        org.findViewById(R.id.base_image_right1).performClick();
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        AppHost.login();
        org.findViewById(R.id.base_image_right1).performClick();
        // The toast is polled for because it follows the server's reply.
        assertTrue(AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // A fresh activity from the same intent must show the favoured icon from the kept state,
        // and another tap removes it again.
        Activity again = AppHost.open(intent);
        assertTrue(AppHost.waitFor(() -> favourite(again) == R.mipmap.icon_collect_true));
        again.findViewById(R.id.base_image_right1).performClick();
        assertTrue(AppHost.waitFor(() -> favourite(again) == R.mipmap.ic_store));
    }

    private static int favourite(Activity activity) {
        ImageView image = activity.findViewById(R.id.base_image_right1);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private View check(int position) {
        ListView list = ((PullRefreshListView) m_list.findViewById(R.id.list_view)).getListView();
        // Subtracting the first visible position turns an adapter position into a child index, so
        // only laid-out rows can be checked.
        View box = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.image_check);
        box.performClick();
        return box;
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        ListView list = ((PullRefreshListView) activity.findViewById(R.id.list_view)).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.text_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void checkedOrganisationsGetAMessageThatIsThenListed() {
        openOrgList();
        View send = m_list.findViewById(R.id.image_send);
        // The send button is hidden while nothing is checked.
        assertEquals(View.GONE, send.getVisibility());

        View first = check(0);
        // Rows 0 and 2 are ag01 and ag03, so the member extra lists those two in row order.
        check(2);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        assertEquals(LoginActvity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        AppHost.login();
        send.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您选择了2个服务机构", shadowOf(dialog).getMessage().toString());
        // Confirming starts the notice screen once idle(0) lets the click's posted work run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        Intent intent = AppHost.nextStarted();
        // The chosen organisations travel as a JSON array of userid and username pairs.
        assertEquals("[{\"userid\":\"ag01\",\"username\":\"太仓知识产权服务中心\"},"
                + "{\"userid\":\"ag03\",\"username\":\"太仓检验检测认证中心\"}]", intent.getStringExtra("member"));
        Activity notice = AppHost.open(intent);
        assertTrue(AppHost.texts(notice).contains("收件机构：太仓知识产权服务中心、太仓检验检测认证中心"));
        notice.findViewById(R.id.base_text_right1).performClick();
        // An empty title is refused with a toast and the notice stays open.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) notice.findViewById(R.id.edit_title)).setText("检测与专利合作");
        ((EditText) notice.findViewById(R.id.edit_content)).setText("想了解联合服务方案");
        notice.findViewById(R.id.base_text_right1).performClick();
        assertTrue(AppHost.waitFor(notice::isFinishing));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("the sent event clears the checks", View.GONE, send.getVisibility());
        // The first checked box is unselected as well, not just the send button hidden.
        assertFalse(first.isSelected());

        // Posting HAVESERVERMSG on the default bus makes the fragment show its new-message icon,
        // which opens the message list.
        EventBus.getDefault().post(EventBusKey.HAVESERVERMSG);
        View newMessage = m_fragment.getView().findViewById(R.id.image_new_msg);
        assertEquals(View.VISIBLE, newMessage.getVisibility());
        newMessage.performClick();
        Activity messages = AppHost.openNext();
        assertTrue(AppHost.waitForText(messages, "检测与专利合作"));
        // titles reads laid-out rows only; the message just sent comes first, before the earlier
        // one.
        assertEquals(Arrays.asList("检测与专利合作", "咨询专利申请费用"), titles(messages));
        assertTrue(AppHost.texts(messages).contains("收件机构：太仓知识产权服务中心、太仓检验检测认证中心"));
    }
}
