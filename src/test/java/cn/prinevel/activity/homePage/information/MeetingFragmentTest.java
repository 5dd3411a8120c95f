/*
 * Robolectric tests of the meeting list inside 资讯通's 会议服务 page, through its paging and its area,
 * type, deadline and price filters. setUp opens that page, takes the MeetingFragment's view and
 * list into fields, and waits for the first page of ten. The tests tap a filter's header to open a
 * popup, then choose a row in it. They read the outcome from the header label and the list's
 * items. choose and shown find the popup Robolectric last recorded, and texts walks a row's views
 * to collect their strings. rows excludes footer views, so counts are meetings only.
 */
package cn.prinevel.activity.homePage.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;
import cn.prinevel.model.ImsMeeting;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeetingFragmentTest {

    /**
     * m_info, m_view and m_list are set by setUp and read by the instance helpers label, rows, row
     * and names.
     */
    private Activity m_info;
    private View m_view;
    private ListView m_list;

    @Before
    public void setUp() {
        TestServer.reset();
        Activity home = AppHost.openTab("home");
        AppHost.clickText(home, "资讯通");
        m_info = AppHost.openNext();
        AppHost.clickText(m_info, "会议服务");
        // Scans every fragment of the screen for the MeetingFragment; if none is found, m_view
        // stays null and the next line fails.
        for (Fragment fragment : ((FragmentActivity) m_info).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeetingFragment) {
                m_view = fragment.getView();
            }
        }
        m_list = ((PullRefreshListView) m_view.findViewById(R.id.list_meeting)).getListView();
        // Each test begins only once the first page of ten meetings has loaded.
        assertTrue(AppHost.waitFor(() -> rows() == 10));
    }

    @Test
    public void meetingsOfTheDefaultProvincePageOnAndOpenTheirDetail() {
        // Before any filter the area header shows the default province 江苏省.
        assertEquals("江苏省", label(R.id.text_area));
        assertTrue(AppHost.texts(m_info).contains("太仓智能制造产业峰会"));

        // Selecting the last row makes the list fetch the next page, two more meetings for 12.
        m_list.setSelection(rows() - 1);
        assertTrue(AppHost.waitFor(() -> rows() == 12));
        assertEquals("南京企业人才发展大会", row(11).base_Name);

        m_list.setSelection(0);
        AppHost.idle(0);
        AppHost.clickText(m_info, "知识产权保护与运用专题培训");
        Intent intent = AppHost.nextStarted();
        assertEquals(MeetingDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tap passes both the numeric meetingid 3002 and the string meetingbaseid mt02.
        assertEquals(3002L, intent.getLongExtra("meetingid", 0));
        assertEquals("mt02", intent.getStringExtra("meetingbaseid"));
        Activity detail = AppHost.open(intent);
        assertTrue(AppHost.waitForText(detail, "知识产权保护与运用专题培训"));
        List<String> texts = AppHost.texts(detail);
        // The full list of texts is the failure message, so a mismatch shows what the detail
        // screen did show.
        assertTrue(texts.toString(), texts.contains("分类: 知识产权"));
        assertTrue(texts.toString(), texts.contains("地址: 江苏省苏州市太仓市会议中心"));
        assertTrue(texts.toString(), texts.contains("费用: 免费"));
    }

    @Test
    public void areaFilterGoesFromProvinceAndCityToCityAndDistrict() {
        // The area popup has two columns, list_parent and list_sub.
        m_view.findViewById(R.id.layout_area).performClick();
        choose(R.id.list_parent, "江苏省");
        choose(R.id.list_sub, "苏州市");
        // Choosing 苏州市 shifts the popup down a level: the parent column then holds a row reading ‹
        // 江苏省 and the sub column offers districts such as 姑苏区.
        assertTrue(shown(R.id.list_parent).contains("‹ 江苏省"));
        choose(R.id.list_sub, "姑苏区");

        // The header takes the district's name, and the list narrows to that district's single
        // meeting.
        assertEquals("姑苏区", label(R.id.text_area));
        assertTrue(AppHost.waitFor(() -> rows() == 1));
        assertEquals("苏州专利导航服务推介会", row(0).base_Name);

        m_view.findViewById(R.id.layout_area).performClick();
        // 全部 drops the area filter and puts back the placeholder 地域; the unfiltered list pages to
        // 14, more than the province's 12.
        choose(R.id.list_parent, "全部");
        assertEquals("地域", label(R.id.text_area));
        assertTrue(AppHost.waitFor(() -> rows() == 10));
        m_list.setSelection(rows() - 1);
        assertTrue(AppHost.waitFor(() -> rows() == 14));
        assertEquals("杭州人工智能应用大会", row(13).base_Name);
    }

    @Test
    public void typeDeadlineAndPriceFiltersNarrowTheList() {
        m_view.findViewById(R.id.layout_meet_type).performClick();
        choose(R.id.list_view, "互联网");
        assertEquals("互联网", label(R.id.text_meet_type));
        // Polls until the names equal this list exactly, order included, since the filtered page
        // loads asynchronously.
        assertTrue(AppHost.waitFor(() -> names().equals(List.of("工业互联网平台应用对接会", "苏州市数字经济发展论坛"))));

        m_view.findViewById(R.id.layout_meet_time).performClick();
        // Filters combine: the deadline choice narrows the two 互联网 meetings to one.
        choose(R.id.list_view, "一个星期内");
        assertEquals("一个星期内", label(R.id.text_meet_time));
        assertTrue(AppHost.waitFor(() -> names().equals(List.of("苏州市数字经济发展论坛"))));

        m_view.findViewById(R.id.layout_meet_price).performClick();
        choose(R.id.list_view, "免费");
        assertEquals("免费", label(R.id.text_meet_price));
        assertTrue("no free internet meeting closes within a week", AppHost.waitFor(() -> rows() == 0));

        m_view.findViewById(R.id.layout_meet_price).performClick();
        choose(R.id.list_view, "全部");
        // Choosing 全部 for price restores the placeholder 价格 and lifts only that filter, so the
        // type and deadline filters still leave one meeting.
        assertEquals("价格", label(R.id.text_meet_price));
        assertTrue(AppHost.waitFor(() -> names().equals(List.of("苏州市数字经济发展论坛"))));
    }

    /** Taps the row showing this text in a column of the popup that the last tap opened. */
    private static void choose(int listId, String text) {
        // Lets the tap that opened the popup finish before the popup is read.
        AppHost.settle();
        // popup() is the latest popup window recorded by the application's shadow, so it is the
        // one the last tap opened.
        ListView list = popup().getContentView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh view for each row, so rows are matched by their texts even if the
            // list has not laid them out.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                // performItemClick fires the list's item-click listener with the row's view,
                // position and id, as a real tap on that row would.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppHost.idle(0);
                return;
            }
        }
        // Reached only when no row in that column contains the text.
        fail("the popup shows no " + text);
    }

    private static List<String> shown(int listId) {
        ListView list = popup().getContentView().findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Flattens the texts of every row in the column into one list.
            texts.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // TextView subclasses count as text too; views that are neither a TextView nor a ViewGroup
        // add nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private String label(int id) {
        return ((TextView) m_view.findViewById(id)).getText().toString();
    }

    private int rows() {
        // The adapter's count includes footer views, so they are taken off to count meetings only.
        return m_list.getAdapter().getCount() - m_list.getFooterViewsCount();
    }

    private ImsMeeting row(int position) {
        // Each item is an ImsMeeting, and its base_Name is the title the tests compare.
        return (ImsMeeting) m_list.getAdapter().getItem(position);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(); i++) {
            names.add(row(i).base_Name);
        }
        return names;
    }
}
