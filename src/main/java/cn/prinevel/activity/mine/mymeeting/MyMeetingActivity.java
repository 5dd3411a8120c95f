/*
 * Lists the meetings the signed-in user has registered for, one page at a time, and opens the
 * meeting detail screen for a tapped row. loadData and pull-down go through setRefresh, which
 * resets the offset and marks the next reply as a replacement; pull-up keeps the offset and
 * appends. FetchMyMeeting sends the session id, offset and page size. Its callbacks ignore replies
 * from requests that have been superseded, then update the list shared with MyMeetingListAdapter,
 * the offset, the has-more flag and the empty text.
 */
package cn.prinevel.activity.mine.mymeeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;
import cn.prinevel.adapter.MyMeetingListAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ImsMeeting;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的会议: 当前用户报名的会议, 分页列出, 点击打开会议详情(meetingbaseid)。需要登录(由调用方检查)。
 */
public class MyMeetingActivity extends BaseActivity {

    private PullRefreshListView m_listMeeting;
    private TextView m_textEmpty;
    private MyMeetingListAdapter m_adapter;
    /**
     * Passed to the adapter when it is built and filled in place by the fetch callbacks, each
     * change followed by notifyDataSetChanged.
     */
    private List<ImsMeeting> m_listData = new ArrayList<ImsMeeting>();

    /**
     * Offset of the next page; it is advanced by the rows received and reset to 0 by setRefresh.
     */
    private int m_nStartRow = 0;
    /**
     * Page size; a reply with fewer rows than this turns off load-more.
     */
    private int m_nRowCount = 10; //分页
    private boolean m_bIsRefresh = true; //是否刷新
    /**
     * Number of the latest request. Each callback compares its captured copy and returns early if
     * a newer request was sent, so a slow load-more reply cannot append to a list that a refresh
     * has since replaced.
     */
    private int m_nRequestSeq = 0; //最近一次请求序号

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_list;
    }

    @Override
    protected void initVariables() {
        m_adapter = new MyMeetingListAdapter(this, m_listData, R.layout.list_meeting_item);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的会议");
        m_listMeeting = getViewById(R.id.list_my);
        m_textEmpty = getViewById(R.id.text_my_empty);
        m_textEmpty.setText("还没有报名的会议");
        m_listMeeting.setAdapter(m_adapter);
        m_listMeeting.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // The offset is kept, so the next page follows the rows already held.
                m_bIsRefresh = false;
                FetchMyMeeting();
            }
        });
        m_listMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyMeetingActivity.this, MeetingDetailActivity.class);
                // The tapped meeting's base_Id goes to the detail screen as the meetingbaseid
                // extra.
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
        // The flag is set before fetching because the callback reads it when the reply arrives,
        // not when the request is sent.
        m_bIsRefresh = true;
        FetchMyMeeting();
    }

    private void FetchMyMeeting() {
        Call<List<ImsMeeting>> call = UtilHttpRequest.getIMeetingResources().FetchMyMeeting(MyApplication.m_szSessionId,
                m_nStartRow, m_nRowCount);
        final int nSeq = ++m_nRequestSeq;
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew<ImsMeeting>() {
            @Override
            public void onSuccess(ArrayList<ImsMeeting> list) {
                if (nSeq != m_nRequestSeq) return;
                // Old rows are cleared only on arrival, so they stay visible during a refresh.
                if (m_bIsRefresh) {
                    m_listData.clear();
                }
                m_listData.addAll(list);
                // Example: with an offset of 0 and 10 rows received, the next load-more asks from
                // row 10.
                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // Example: 10 of 10 keeps load-more on, while 4 of 10 turns it off.
                m_listMeeting.setHasMoreData(list.size() >= m_nRowCount);
                m_textEmpty.setVisibility(m_listData.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRequestSeq) return;
                onRefreshComplete();
                // The empty-result code ends the data without an error. A refresh clears the list
                // and shows the empty text; a load-more keeps the rows and stops paging.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    if (m_bIsRefresh) {
                        m_listData.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listMeeting.setHasMoreData(false);
                    m_textEmpty.setVisibility(m_listData.isEmpty() ? View.VISIBLE : View.GONE);
                    updateSuccessView();
                    return;
                }
                // Other failures are shown as a toast, and the error view appears only when
                // nothing is listed.
                toast(error);
                if (m_listData.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    private void onRefreshComplete() {
        m_listMeeting.setRefreshing(false);
        m_listMeeting.onRefreshComplete();
        m_listMeeting.onLoadComplete();
    }
}
