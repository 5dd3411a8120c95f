/*
 * Runs a paged keyword search over meetings, lists the hits and opens MeetingDetailActivity with a
 * hit's BaseId when it is tapped. loadData and pull-down both call setRefresh, which resets paging
 * and bumps the refresh sequence before calling FetchMeeting. Pull-up calls FetchMeeting directly
 * for the next page. m_meetingList is shared with the adapter and only changed in place, followed
 * by notifyDataSetChanged. Stale replies are recognised by comparing the sequence captured per
 * request.
 */
package cn.prinevel.activity.homePage.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.prinevel.R;
import cn.prinevel.adapter.MeetingSearchAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsNewsWeb;
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 搜索会议(全文检索 huiyi: Meeting)。参数: key 关键字。
 * 检索结果的 BaseId 为会议的 base_Id。
 */
public class MeetingSearchActivity extends BaseActivity {

    private PullRefreshListView m_listMeeting;
    private MeetingSearchAdapter m_adapter;
    private List<ImsNewsWebDatas> m_meetingList = new ArrayList<>();

    private String m_szKey = "";
    /**
     * Sent as the page argument and raised by one after each successful reply; setRefresh puts it
     * back to 0.
     */
    private int m_nStartRow = 0;    //页码, 从0开始
    /**
     * A reply with fewer rows than this switches load-more off.
     */
    private int m_nRowCount = 10;
    private int m_nRefreshSeq = 0;  //第几次刷新, 之前的回复不再处理

    @Override
    public int getMainLayout() {
        return R.layout.activity_search_result_list;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        // A null key becomes "" and spaces are trimmed, so a blank key counts as no key in
        // FetchMeeting.
        m_szKey = m_szKey == null ? "" : m_szKey.trim();
        m_adapter = new MeetingSearchAdapter(this, m_meetingList, R.layout.list_meeting_item);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("会议服务");
        m_listMeeting = (PullRefreshListView) getViewById(R.id.list_search_result);
        m_listMeeting.setAdapter(m_adapter);
        // Pull-down starts over at page 0 under a new sequence number; pull-up asks for the page
        // in m_nStartRow under the current one.
        m_listMeeting.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchMeeting();
            }
        });
        m_listMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new HidePopEntity("-1"));
                Intent intent = new Intent(MeetingSearchActivity.this, MeetingDetailActivity.class);
                intent.putExtra("meetingbaseid", m_meetingList.get(position).BaseId);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    /**
     * Bumping the sequence before fetching means replies to any request sent earlier are ignored
     * when they arrive.
     */
    private void setRefresh() {
        m_nStartRow = 0;
        m_nRefreshSeq++;
        FetchMeeting();
    }

    private void FetchMeeting() {
        //没有关键字不搜索
        if (StringUtils.isEmpty(m_szKey)) {
            m_listMeeting.setHasMoreData(false);
            onRefreshComplete();
            updateSuccessView();
            return;
        }
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("huiyi", "Meeting", m_szKey, "", m_nStartRow, m_nRowCount);
        // Captured per request; both callbacks return early if a later setRefresh has changed the
        // field.
        final int nSeq = m_nRefreshSeq;
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                ImsNewsWeb web = (ImsNewsWeb) obj;
                // A missing datas block or inner list is read as an empty page.
                List<ImsNewsWebDatas> list = web.datas == null || web.datas.datas == null
                        ? new ArrayList<ImsNewsWebDatas>() : web.datas.datas;
                // Page 0 replaces the list; later pages are appended.
                if (m_nStartRow == 0) {
                    m_meetingList.clear();
                }
                //只给新加入的条目标红关键字
                int nFirstNew = m_meetingList.size();
                m_meetingList.addAll(list);
                for (int i = nFirstNew; i < m_meetingList.size(); i++) {
                    ImsNewsWebDatas data = m_meetingList.get(i);
                    // Each occurrence of the key in the name is replaced by SetRedText's output
                    // for it, changing the data object itself; a null name becomes "".
                    data.Name = data.Name == null ? "" : data.Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
                }
                // Raised only on success, so a failed load-more asks for the same page again.
                m_nStartRow++; //页码加一

                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // With m_nRowCount 10, a full page of 10 keeps load-more on, while 4 rows or none
                // turn it off.
                m_listMeeting.setHasMoreData(list.size() >= m_nRowCount);
            }

            @Override
            public void onFailure(String string) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                onRefreshComplete();
                CMTool.toast(string);
                // The error view appears only when the list is empty; otherwise the earlier rows
                // stay and only the toast appears.
                if (m_meetingList.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    /**
     * Refresh and load-more share this completion, so the pull-down and pull-up indicators are
     * stopped together.
     */
    private void onRefreshComplete() {
        m_listMeeting.setRefreshing(false);
        m_listMeeting.onRefreshComplete();
        m_listMeeting.onLoadComplete();
    }

    @Override
    protected void onDestroy() {
        m_adapter.unregistEventBus();
        super.onDestroy();
    }
}
