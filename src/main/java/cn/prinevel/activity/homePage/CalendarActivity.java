/*
 * Pages through the server's meetings for one year and month into a pull-to-refresh list, and a
 * 12-cell month grid chooses the month. Month taps, pull-down and the first load all go through
 * setRefresh, which resets paging and calls FetchMeeting. Pull-up calls FetchMeeting alone, which
 * appends the next page. Each request takes a sequence number, and a reply is applied only if no
 * newer request has started since, so a slow reply for an earlier month cannot overwrite the
 * current list. The fields m_nStartRow, m_bIsRefresh and m_listData carry paging state between
 * requests and replies.
 */
package cn.prinevel.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;
import cn.prinevel.adapter.MonthPickerAdapter;
import cn.prinevel.adapter.MyMeetingListAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ImsMeeting;
import cn.prinevel.model.Month;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

/**
 * 项目日历: 选择今年的一个月(默认本月), 列出这个月开始的会议, 点击打开会议详情(meetingbaseid)。
 */
public class CalendarActivity extends BaseActivity {

    private TextView m_textMonth;
    private TextView m_textEmpty;
    private GridView m_gridMonth;
    private PullRefreshListView m_listMeeting;

    private MonthPickerAdapter m_adapterMonth;
    private MyMeetingListAdapter m_adapterMeeting;
    /**
     * One Month per calendar month, with index 0 for January. The checked flag marks the selected
     * cell and is kept in step with m_nMonth.
     */
    private List<Month> m_listMonth = new ArrayList<Month>();
    /**
     * Backs m_adapterMeeting; row positions from item clicks index straight into it.
     */
    private List<ImsMeeting> m_listData = new ArrayList<ImsMeeting>();

    /**
     * Set once from the clock; the month grid only changes m_nMonth, so every request uses the
     * current year.
     */
    private int m_nYear;
    private int m_nMonth; // 1-12
    /**
     * Offset of the next page, advanced by the size of each successful page, so after two pages of
     * 10 the next request starts at row 20.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10; //分页
    private boolean m_bIsRefresh = true; //是否刷新
    /**
     * Bumped by every FetchMeeting; replies carrying an older number are ignored.
     */
    private int m_nRequestSeq = 0; //最近一次请求序号

    @Override
    public int getMainLayout() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initVariables() {
        Calendar calendar = Calendar.getInstance();
        m_nYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so +1 gives the 1-12 range used by the title and the
        // request.
        m_nMonth = calendar.get(Calendar.MONTH) + 1;
        for (int i = 1; i <= 12; i++) {
            // The label is like "3月", and only the current month starts checked.
            m_listMonth.add(new Month(i + "月", i == m_nMonth));
        }
        m_adapterMonth = new MonthPickerAdapter(this, m_listMonth, R.layout.list_item_month_picker);
        m_adapterMeeting = new MyMeetingListAdapter(this, m_listData, R.layout.list_meeting_item);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("项目日历");
        m_textMonth = getViewById(R.id.text_calendar_month);
        m_textEmpty = getViewById(R.id.text_calendar_empty);
        m_gridMonth = getViewById(R.id.grid_month);
        m_listMeeting = getViewById(R.id.list_calendar);

        m_gridMonth.setAdapter(m_adapterMonth);
        m_adapterMonth.setClick(new MonthPickerAdapter.Click() {
            @Override
            public void click(int position) {
                // Exactly one cell stays checked: the tapped position.
                for (int i = 0; i < m_listMonth.size(); i++) {
                    m_listMonth.get(i).setChecked(i == position);
                }
                m_adapterMonth.notifyDataSetChanged();
                // Grid positions are zero-based, so position 3 selects month 4.
                m_nMonth = position + 1;
                setRefresh();
            }
        });

        m_listMeeting.setAdapter(m_adapterMeeting);
        m_listMeeting.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Pull-up keeps the current rows and appends; m_nStartRow is not reset.
                m_bIsRefresh = false;
                FetchMeeting();
            }
        });
        m_listMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CalendarActivity.this, MeetingDetailActivity.class);
                // Passes the meeting's base_Id under the extra key meetingbaseid.
                intent.putExtra("meetingbaseid", m_listData.get(position).base_Id);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void setRefresh() {
        m_nStartRow = 0;
        m_bIsRefresh = true;
        // The header is rebuilt here so it matches the month the next request uses.
        m_textMonth.setText(String.format("%d年%d月", m_nYear, m_nMonth));
        FetchMeeting();
    }

    private void FetchMeeting() {
        final int nMonth = m_nMonth;
        // Pre-increment makes this request the newest, so any reply still in flight becomes stale.
        final int nSeq = ++m_nRequestSeq;
        Call<List<ImsMeeting>> call = UtilHttpRequest.getICalendar().FetchCalendarMeeting(m_nYear, nMonth,
                m_nStartRow, m_nRowCount);
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew<ImsMeeting>() {
            @Override
            public void onSuccess(ArrayList<ImsMeeting> list) {
                if (nSeq != m_nRequestSeq) {
                    return; // 已改选别的月份或已重新请求
                }
                // m_bIsRefresh is read when the reply arrives: true replaces the list, false
                // appends the page.
                if (m_bIsRefresh) {
                    m_listData.clear();
                }
                m_listData.addAll(list);
                // The next page starts after every row received so far; a reply of 10 moves the
                // offset from 0 to 10.
                m_nStartRow += list.size();
                m_adapterMeeting.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // A full page means more may exist; a page of 7 with a row count of 10 turns
                // load-more off.
                m_listMeeting.setHasMoreData(list.size() >= m_nRowCount);
                m_textEmpty.setVisibility(m_listData.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRequestSeq) {
                    return;
                }
                onRefreshComplete();
                // The empty-result code arrives as a failure string and means no meetings, or no
                // more. It shows the empty text instead of an error view.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    //没有(更多)会议
                    if (m_bIsRefresh) {
                        m_listData.clear();
                        m_adapterMeeting.notifyDataSetChanged();
                    }
                    m_listMeeting.setHasMoreData(false);
                    m_textEmpty.setVisibility(m_listData.isEmpty() ? View.VISIBLE : View.GONE);
                    updateSuccessView();
                    return;
                }
                // Other failures keep rows already shown and fall back to the error view only when
                // nothing has been loaded.
                toast(error);
                if (m_listData.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    /**
     * Ends both the pull-down and pull-up indicators, since one handler serves both kinds of
     * request.
     */
    private void onRefreshComplete() {
        m_listMeeting.setRefreshing(false);
        m_listMeeting.onRefreshComplete();
        m_listMeeting.onLoadComplete();
    }
}
