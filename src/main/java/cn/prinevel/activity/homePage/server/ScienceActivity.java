/*
 * Shows the 科技前沿 list with pull-to-refresh and load-more, and opens ScienceDetailActivity with the
 * 'kjqy' tag for a tapped item. Refresh and load-more share FetchScience; m_bIsRefresh decides
 * whether a reply replaces or extends m_scienceList. A request counter discards replies from
 * requests that are no longer the latest. An empty-result failure disables load-more and, on a
 * visible refresh, clears the list.
 */
package cn.prinevel.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.adapter.ScienceAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 科技前沿
 */
public class ScienceActivity extends BaseActivity {


    /**
     * A row offset advanced by the number of items received: after two replies of 10 items each,
     * the next request sends 20.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    private ScienceAdapter m_adapter;
    private PullRefreshListView m_listScience;
    private List<ImsScShow> m_scienceList;
    /**
     * True for a refresh from row 0, where a successful reply clears the list first, and false for
     * load-more, where the reply is appended.
     */
    private boolean m_bIsRefresh = true;
    /**
     * Kept in step with onResume and onPause. An empty refresh result clears the list only while
     * the screen is in front.
     */
    private boolean m_isVisible = false;
    /**
     * Incremented for every request, refresh or load. Starting any new request makes the callbacks
     * of all earlier pending ones return without effect.
     */
    private int m_nRequestSeq = 0;
    private MyApplication m_application;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("科技前沿");

        m_listScience = (PullRefreshListView) getViewById(R.id.list_science);
        // Needs initVariables to have run already, since that is where m_adapter is created.
        m_listScience.setAdapter(m_adapter);
        m_listScience.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more keeps the current offset, so it requests the rows right after those
                // already shown.
                m_bIsRefresh = false;
                FetchScience();
            }
        });
        m_listScience.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //一级弹窗 气泡效果
                EventBus.getDefault().post(new HidePopEntity("-1"));
                final ImsScShow imsScShow = m_scienceList.get(position);
                Intent intent = new Intent(ScienceActivity.this, ScienceDetailActivity.class);
                intent.putExtra("id", imsScShow.base_Id);
                intent.putExtra("tag", "kjqy");//区分科技前沿，创业经验和成果展示的
                jumpActivity(intent);

            }
        });
    }

    /**
     * 设置刷新的，重头刷新
     */
    private void setRefresh() {
        // The offset is reset before fetching, so a refresh always asks for the first page.
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchScience();
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        // The list is created only when still null, and the adapter wraps that same instance, so
        // later clear and addAll calls show up after notifyDataSetChanged.
        if (m_scienceList == null)
            m_scienceList = new ArrayList<>();
        m_adapter = new ScienceAdapter(this, m_scienceList, R.layout.list_top_news_item, false);
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void FetchScience() {
        Call<List<ImsScShow>> call = UtilHttpRequest.getIScShowResources().FetchScShow("科技前沿", m_nStartRow, m_nRowCount);
        final int nSeq = ++m_nRequestSeq;
        PolicyViewModel.FetchTypeNewses(this, call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                if (nSeq != m_nRequestSeq) return;

                if (m_bIsRefresh) {
                    m_scienceList.clear();
                }
                m_scienceList.addAll(list);

                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // A reply with at least a full page (10 items) keeps load-more enabled. A shorter
                // reply disables it.
                if (list.size() >= m_nRowCount) {
                    m_listScience.setHasMoreData(true);
                } else {
                    m_listScience.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (nSeq != m_nRequestSeq) return;
                updateSuccessView();
                onRefreshComplete();
                // A message equal to Cmd.HttpResultEmpty as text means there is no more data. Any
                // other failure only stops the indicators and leaves the list as it is.
                if (message != null && message.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    m_listScience.setHasMoreData(false);
                    if (m_isVisible && m_bIsRefresh) {
                        m_scienceList.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void onRefreshComplete() {
        m_listScience.setRefreshing(false);
        m_listScience.onRefreshComplete();
        m_listScience.onLoadComplete();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_science_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        m_isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        m_isVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
