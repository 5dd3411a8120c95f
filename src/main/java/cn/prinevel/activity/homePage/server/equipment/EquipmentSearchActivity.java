/*
 * Shows a paged, pull-to-refresh list of service search results for the key and type given in the
 * starting intent, and opens the detail screen for a tapped row. loadData and each load-more pull
 * request the next page through FetchSearchResult. A refresh first resets the page counter and
 * bumps a sequence number. Replies are appended to m_resultList, which the adapter displays, and
 * replies carrying a stale sequence number are dropped.
 */
package cn.prinevel.activity.homePage.server.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.prinevel.R;
import cn.prinevel.adapter.ServerSearchAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.ImsNewsWeb;
import cn.prinevel.model.ImsNewsWebContent;
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class EquipmentSearchActivity extends BaseActivity {

    private PullRefreshListView m_listResult;
    private List<ImsNewsWebDatas> m_resultList;
    private ServerSearchAdapter m_adapterResult;
    /**
     * Page counter sent as the start row. At zero, the next reply replaces the list instead of
     * extending it, and each successful reply adds one.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    /**
     * Bumped on every refresh. Each request captures this value, so replies to requests made
     * before the latest refresh are ignored.
     */
    private int m_nRefreshSeq = 0;
    private String m_szKey = "";
    private String m_szType = "";
    private String m_szField = "";

    @Override
    public int getMainLayout() {
        return R.layout.activity_policy_search;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        m_szType = getIntent().getStringExtra("type");
        // Only this exact type sets a field. For any other or missing type, m_szField stays empty.
        if(!TextUtils.isEmpty(m_szType) && m_szType.equals("大型仪器")){
            m_szField = "JsEquipment";
        }
        m_resultList = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_szType);
        m_listResult = (PullRefreshListView) findViewById(R.id.list_news);
        m_adapterResult = new ServerSearchAdapter(this, m_resultList, R.layout.list_meeting_item);
        m_listResult.setAdapter(m_adapterResult);
        m_listResult.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoad() {
                FetchSearchResult();
            }
        });
        m_listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(EquipmentSearchActivity.this,EquipmentDetailActivity.class);
                // Passes the tapped row's BaseId to the detail screen. The position indexes
                // m_resultList directly.
                intent.putExtra("baseId",m_resultList.get(position).BaseId);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        FetchSearchResult();
    }
    private void refreshList(){
        m_nStartRow = 0;
        // For example, seq is 0 while a load-more is pending. A refresh makes it 1, so the pending
        // reply, which captured 0, is discarded and only the refreshed first page is shown.
        m_nRefreshSeq++;
        FetchSearchResult();
    }

    /**
     * 获取新闻列表
     */
    private void FetchSearchResult(){
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("fuwu",m_szField,m_szKey,"",
                m_nStartRow, m_nRowCount);
        final int nSeq = m_nRefreshSeq;
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (nSeq != m_nRefreshSeq)
                    return;
                ImsNewsWeb result = (ImsNewsWeb) obj;
                ImsNewsWebContent imsNewsWebContent = result.datas;
                List<ImsNewsWebDatas> resultList = imsNewsWebContent.datas;
                // first page: drop the previously shown results
                if (m_nStartRow == 0)
                    m_resultList.clear();
                m_resultList.addAll(resultList);
                // With a search key, every occurrence of it in each name is wrapped by
                // CMTool.SetRedText. This runs over the new page only.
                if(!StringUtils.isEmpty(m_szKey)){
                    // resultList holds the same objects just added to m_resultList, so renaming
                    // them here changes what the adapter shows.
                    for(int i=0;i<resultList.size();i++){
                        resultList.get(i).Name = resultList.get(i).Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
                    }
                }
                m_nStartRow ++;
                m_adapterResult.notifyDataSetChanged();
                RefreshComplete();
                updateSuccessView();
                // A full page means more rows may follow. With 10 rows per page, a reply of 10
                // keeps load-more enabled, while a reply of 7 turns it off.
                if (resultList.size() >= m_nRowCount)
                    m_listResult.setHasMoreData(true);
                else
                    m_listResult.setHasMoreData(false);

            }

            @Override
            public void onFailure(String message) {
                // Stale failures are dropped too, so an outdated error neither shows a toast nor
                // stops the indicator of the current refresh.
                if (nSeq != m_nRefreshSeq)
                    return;
                CMTool.toast(message);
                RefreshComplete();
                updateSuccessView();
            }
        });
    }

    /**
     * One helper ends both the pull-to-refresh and the load-more indicator, since both pulls go
     * through FetchSearchResult.
     */
    private void RefreshComplete(){
        m_listResult.setRefreshing(false);
        m_listResult.onRefreshComplete();
        m_listResult.onLoadComplete();
    }
}
