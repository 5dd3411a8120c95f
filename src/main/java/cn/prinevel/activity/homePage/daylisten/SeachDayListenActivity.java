/*
 * Searches the daily-listen items by the key extra and pages the results into a pull-to-refresh
 * list through MainPageDayListenAdapter. The first load and pull-down call setRefresh, which
 * resets the offset. Pull-up calls FetchDayListen directly to append. Requests are numbered, and
 * only the newest one's reply touches the list and the paging state. With an empty key no request
 * is made, and the list only finishes its indicators.
 */
package cn.prinevel.activity.homePage.daylisten;

import android.os.Bundle;

import cn.prinevel.R;
import cn.prinevel.adapter.MainPageDayListenAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ImsEverydayListen;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 搜索每日一听(标题含关键字的条目)。参数: key 关键字。
 * 正在播放的条目(MyApplication.m_szListen)标红。
 */
public class SeachDayListenActivity extends BaseActivity {

    private PullRefreshListView m_listDayListen;
    private MainPageDayListenAdapter m_adapter;
    private List<ImsEverydayListen> m_listenList = new ArrayList<>();

    private String m_szKey = "";
    /**
     * Offset of the next page, advanced by each page's size.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    private boolean m_bIsRefresh = true; //是否刷新
    /**
     * Each FetchDayListen bumps this; replies carrying an older number are ignored.
     */
    private int m_nRequestSeq = 0; //最近一次请求序号

    @Override
    public int getMainLayout() {
        return R.layout.activity_search_result_list;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        // A missing key becomes "" and surrounding spaces are dropped, so a blank key counts as
        // empty.
        m_szKey = m_szKey == null ? "" : m_szKey.trim();
        m_adapter = new MainPageDayListenAdapter(this, m_listenList, R.layout.list_item_day_listen);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("每日一听");
        m_listDayListen = (PullRefreshListView) getViewById(R.id.list_search_result);
        m_listDayListen.setAdapter(m_adapter);
        m_listDayListen.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Append mode: existing rows stay and the offset continues.
                m_bIsRefresh = false;
                FetchDayListen();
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
        FetchDayListen();
    }

    private void FetchDayListen() {
        //没有关键字不搜索
        if (StringUtils.isEmpty(m_szKey)) {
            m_listDayListen.setHasMoreData(false);
            onRefreshComplete();
            updateSuccessView();
            return;
        }
        Call<List<ImsEverydayListen>> call = UtilHttpRequest.getIDayListenResource().SearchDayListen(m_szKey, m_nStartRow, m_nRowCount);
        // Numbered before any reply can arrive; any later fetch makes this one stale.
        final int nSeq = ++m_nRequestSeq;
        UtilModel.FetchList(this, call, new ResultArrayCallBackNew<ImsEverydayListen>() {
            @Override
            public void onSuccess(ArrayList<ImsEverydayListen> list) {
                if (nSeq != m_nRequestSeq) return;
                // Read when the reply arrives: a refresh replaces rows, a load-more appends them.
                if (m_bIsRefresh) {
                    m_listenList.clear();
                }
                m_listenList.addAll(list);
                // With 10 rows per page, two full pages put the next request at row 20.
                m_nStartRow += list.size();

                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // Fewer than 10 rows ends paging.
                m_listDayListen.setHasMoreData(list.size() >= m_nRowCount);
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRequestSeq) return;
                onRefreshComplete();
                // The empty-result code is treated as no results, or no more, rather than as an
                // error, and shows no toast.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    //没有(更多)结果
                    if (m_bIsRefresh) {
                        m_listenList.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listDayListen.setHasMoreData(false);
                    updateSuccessView();
                    return;
                }
                CMTool.toast(error);
                // Other failures keep rows already shown; the error view appears only when there
                // are none.
                if (m_listenList.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    /**
     * Clears both indicators, since either pull may have started the request.
     */
    private void onRefreshComplete() {
        m_listDayListen.setRefreshing(false);
        m_listDayListen.onRefreshComplete();
        m_listDayListen.onLoadComplete();
    }
}
