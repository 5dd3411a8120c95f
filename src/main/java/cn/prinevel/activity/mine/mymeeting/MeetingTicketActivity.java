/*
 * Lists the signed-in user's meeting tickets one page at a time in a pull-to-refresh list, and
 * opens the meeting detail screen for a tapped row. loadData and the pull-down gesture both go
 * through setRefresh, which resets the row offset and marks the next reply as a replacement.
 * Pull-up keeps the offset and appends instead. FetchTicket sends the session id, offset and page
 * size; its callbacks ignore any reply that is not from the latest request, then update the shared
 * list, offset, has-more flag and empty text. TicketAdapter draws its rows from that same list.
 */
package cn.prinevel.activity.mine.mymeeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ImsMeetingTicket;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 会议门票: 当前用户的会议门票(会议名称、开始时间、地址、票号、是否已使用), 分页列出,
 * 点击打开会议详情(meetingbaseid)。需要登录(由调用方检查)。
 */
public class MeetingTicketActivity extends BaseActivity {

    private PullRefreshListView m_listTicket;
    private TextView m_textEmpty;
    private TicketAdapter m_adapter;
    /**
     * Shared by the adapter, the click handler and the fetch callbacks. Rows are added or cleared
     * only inside the callbacks, and each change is followed by notifyDataSetChanged.
     */
    private List<ImsMeetingTicket> m_listData = new ArrayList<ImsMeetingTicket>();

    /**
     * Offset of the next page. It grows by the number of rows received and goes back to 0 in
     * setRefresh; for example, after two full pages it is 20.
     */
    private int m_nStartRow = 0;
    /**
     * Page size; a reply with fewer rows than this ends paging.
     */
    private int m_nRowCount = 10; //分页
    /**
     * True when the next reply replaces the list, false when it is appended. It is set just before
     * each request is sent and read when the reply arrives.
     */
    private boolean m_bIsRefresh = true; //是否刷新
    /**
     * Raised by one for each request, and a callback whose captured number differs is ignored.
     * Example: a load-more sent as 4 is still pending when a refresh sends 5, so the late reply to
     * 4 cannot append rows from the old offset onto the refreshed list.
     */
    private int m_nRequestSeq = 0; //最近一次请求序号

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_list;
    }

    @Override
    protected void initVariables() {
        m_adapter = new TicketAdapter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("会议门票");
        m_listTicket = getViewById(R.id.list_my);
        m_textEmpty = getViewById(R.id.text_my_empty);
        m_textEmpty.setText("还没有会议门票");
        m_listTicket.setAdapter(m_adapter);
        m_listTicket.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // The offset is left as it is, so the request continues after the rows already
                // held.
                m_bIsRefresh = false;
                FetchTicket();
            }
        });
        m_listTicket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeetingTicketActivity.this, MeetingDetailActivity.class);
                // The tapped ticket's meetingBaseId goes to the detail screen as the meetingbaseid
                // extra.
                intent.putExtra("meetingbaseid", m_listData.get(position).meetingBaseId);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void setRefresh() {
        // Both fields must be set before FetchTicket, which reads the offset when building the
        // call.
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchTicket();
    }

    private void FetchTicket() {
        Call<List<ImsMeetingTicket>> call = UtilHttpRequest.getIMeetingResources().FetchMeetingTicket(
                MyApplication.m_szSessionId, m_nStartRow, m_nRowCount);
        final int nSeq = ++m_nRequestSeq;
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew<ImsMeetingTicket>() {
            @Override
            public void onSuccess(ArrayList<ImsMeetingTicket> list) {
                if (nSeq != m_nRequestSeq) return;
                // Old rows are cleared only when the reply arrives, so they stay on screen while a
                // refresh is in flight.
                if (m_bIsRefresh) {
                    m_listData.clear();
                }
                m_listData.addAll(list);
                // Example: starting at 0 with 10 rows received, the next load-more asks from row
                // 10.
                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // A full page may mean more rows exist: 10 of 10 keeps load-more on, while 7 of 10
                // turns it off. When the last page is exactly full, the next load-more ends in the
                // empty-result branch below.
                m_listTicket.setHasMoreData(list.size() >= m_nRowCount);
                m_textEmpty.setVisibility(m_listData.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRequestSeq) return;
                onRefreshComplete();
                // The empty-result code is treated as the end of the data, not as an error. A
                // refresh clears the list and shows the empty text; a load-more keeps the rows
                // already shown and only stops paging.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    if (m_bIsRefresh) {
                        m_listData.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listTicket.setHasMoreData(false);
                    m_textEmpty.setVisibility(m_listData.isEmpty() ? View.VISIBLE : View.GONE);
                    updateSuccessView();
                    return;
                }
                // Any other failure is shown as a toast. The error view replaces the screen only
                // when nothing is listed, so a failed load-more leaves loaded tickets visible.
                toast(error);
                if (m_listData.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    private void onRefreshComplete() {
        // Stops both the pull-down and pull-up indicators, since the same callbacks serve either
        // gesture.
        m_listTicket.setRefreshing(false);
        m_listTicket.onRefreshComplete();
        m_listTicket.onLoadComplete();
    }

    /**
     * 门票列表
     */
    private class TicketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_listData.size();
        }

        @Override
        public Object getItem(int position) {
            return m_listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every text and colour below is set on each bind to overwrite
            // what an earlier ticket left.
            if (convertView == null) {
                convertView = LayoutInflater.from(MeetingTicketActivity.this)
                        .inflate(R.layout.list_item_meeting_ticket, parent, false);
            }
            TextView textName = ViewHolder.get(convertView, R.id.text_ticket_name);
            TextView textTime = ViewHolder.get(convertView, R.id.text_ticket_time);
            TextView textAddress = ViewHolder.get(convertView, R.id.text_ticket_address);
            TextView textCode = ViewHolder.get(convertView, R.id.text_ticket_code);
            TextView textState = ViewHolder.get(convertView, R.id.text_ticket_state);

            ImsMeetingTicket ticket = m_listData.get(position);
            textName.setText(ticket.meetingName == null ? "" : ticket.meetingName);
            // startTime is converted to a time value; a result of 0 or less leaves the time line
            // blank.
            long ulStart = CMTool.getFormatedTimes(ticket.startTime);
            textTime.setText(ulStart > 0 ? "时间: " + CMTool.getAllTime(ulStart) : "");
            textAddress.setText(StringUtils.isEmpty(ticket.address) ? "" : "地址: " + ticket.address);
            textCode.setText("票号: " + (ticket.ticketCode == null ? "" : ticket.ticketCode));
            // Only state 1 counts as used and is drawn grey; any other value, 0 included, shows as
            // unused in green.
            if (ticket.state == 1) {
                textState.setText("已使用");
                textState.setTextColor(getResources().getColor(R.color.tvc6));
            } else {
                textState.setText("未使用");
                textState.setTextColor(getResources().getColor(R.color.green));
            }
            return convertView;
        }
    }
}
