/*
 * Shows a paged, pull-to-refresh list of ImsScShow items of one type, picked from the "key" intent
 * extra, and opens ScrwDetailActivity for a tapped row. initVariables turns the key into a type
 * string, initViews builds the adapter over m_listData, and loadData starts the first fetch.
 * Pull-down and load-more both go through FetchScShow, whose callback appends to or replaces
 * m_listData according to m_bIsRefresh. Each request takes a new sequence number, and a reply
 * whose number is no longer current is ignored.
 */
package cn.prinevel.activity.homePage.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.prinevel.R;
import cn.prinevel.adapter.ScShowAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.MeetingViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 科技双创
 */
public class ScShowActivity extends BaseActivity
{
    //list
    private PullRefreshListView m_listScShow;

    //adapter
    private ScShowAdapter m_adapter;

    //data
    private List<ImsScShow> m_listData;
    /**
     * Row offset of the next page; it grows by the number of rows each reply brings, so after two
     * full pages of 10 it is 20, and setRefresh puts it back to 0.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;

    /**
     * True while the pending fetch should replace the list rather than append to it; setRefresh
     * sets it and onLoad clears it.
     */
    private boolean m_bIsRefresh = true;
    /**
     * Raised by each FetchScShow call; a callback that captured an older value drops its reply, so
     * a slow earlier page cannot overwrite a newer refresh.
     */
    private int m_nRequestSeq = 0;

    /**
     * m_key is the short key sent to the detail screen as "tag"; m_type is the type string used as
     * the title and as the request's type.
     */
    private String m_key = "";
    private String m_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout()
    {
        return R.layout.activity_common_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        // Relies on initVariables having already set m_type and created m_listData, which the
        // adapter below wraps.
        setTitle(m_type);

        m_listScShow = (PullRefreshListView) getViewById(R.id.list_common);

        m_adapter = new ScShowAdapter(this,m_listData,R.layout.list_sc_show_item);

        initListView();
    }

    @Override
    protected void initVariables()
    {
        m_key = getIntent().getStringExtra("key");
        if(!StringUtils.isEmpty(m_key))
        {
            // A key other than these three leaves m_type empty, so both the title and the
            // requested type are empty.
            if(m_key.equals("scrw"))
                m_type = "双创人物";
            else if(m_key.equals("scqy"))
                m_type = "双创企业";
            else if(m_key.equals("productserver"))
                m_type = "重点产业";
        }
        else
        {
            // With no key the screen falls back to the first type, as if launched with "scrw".
            m_type = "双创人物";
            m_key = "scrw";
        }

        m_listData = new ArrayList<>();
    }

    @Override
    protected void loadData()
    {
        setRefresh();
    }

    private void initListView()
    {
        m_listScShow.setAdapter(m_adapter);
        m_listScShow.setOnPullListener(new PullRefreshListView.OnPullListener()
        {
            @Override
            public void onRefresh()
            {
                setRefresh();
            }

            @Override
            public void onLoad()
            {
                // m_nStartRow is left alone, so the request asks for the rows after those already
                // shown.
                m_bIsRefresh = false;
                FetchScShow();
            }
        });

        m_listScShow.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (m_listData != null && m_listData.size() > 0)
                {
                    ImsScShow scShow = m_listData.get(position);

                    Intent intent = new Intent(ScShowActivity.this, ScrwDetailActivity.class);
                    intent.putExtra("scid", scShow.base_Id);
                    intent.putExtra("tag",m_key);
                    startActivityForResult(intent,0);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
    }

    private void setRefresh()
    {
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchScShow();
    }

    private void FetchScShow()
    {
        Call<List<ImsScShow>> call = UtilHttpRequest.getIScShowResources().FetchScShow(
                m_type,m_nStartRow,m_nRowCount);
        final int nSeq = ++m_nRequestSeq;

        MeetingViewModel.FetchMeeting(this, call, new ResultArrayCallBack()
        {
            @Override
            public void onSuccess(List list)
            {
                if(nSeq != m_nRequestSeq)
                    return;

                if(m_bIsRefresh)
                    m_listData.clear();

                m_listData.addAll(list);
                m_nStartRow = m_nStartRow + list.size();

                updateSuccessView();
                onRefreshComplete();

                // A full page suggests more may follow: 10 rows keep load-more on, 7 rows turn it
                // off.
                if(list.size() >= m_nRowCount)
                    m_listScShow.setHasMoreData(true);
                else
                    m_listScShow.setHasMoreData(false);

                m_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String string)
            {
                if(nSeq != m_nRequestSeq)
                    return;

                updateSuccessView();
                if(string != null)
                {
                    // Only the empty-result code touches the list: at offset 0 the old rows are
                    // cleared, later pages keep them, and load-more stops. Other failure texts
                    // leave the list as it was.
                    if(string.equals(String.valueOf(Cmd.HttpResultEmpty)))
                    {
                        if(m_nStartRow == 0)
                            m_listData.clear();

                        m_adapter.notifyDataSetChanged();
                        m_listScShow.setHasMoreData(false);
                    }
                }

                onRefreshComplete();
            }
        });
    }

    /**
     * Stops both the pull-down and the load-more indicator, since either kind of fetch may have
     * ended.
     */
    private void onRefreshComplete()
    {
        m_listScShow.setRefreshing(false);
        m_listScShow.onRefreshComplete();
        m_listScShow.onLoadComplete();
    }
}
