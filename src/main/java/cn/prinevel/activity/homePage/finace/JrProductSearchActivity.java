/*
 * Lists server search results for a keyword and category taken from the Intent, pages through
 * them, and opens the product detail screen on tap. The 金融产品 category maps to the JrProduct field,
 * and any other category leaves the field empty. The FetchSearchResult callback replaces the list
 * on the first page and appends on later ones, marking the keyword in newly added names with
 * CMTool.SetRedText. Pull-down resets paging and bumps m_nRefreshSeq, so late replies to earlier
 * requests are dropped.
 */
package cn.prinevel.activity.homePage.finace;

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

/**
 * 金融产品列表搜索
 */
public class JrProductSearchActivity extends BaseActivity {

    private List<ImsNewsWebDatas> m_resultList;
    private PullRefreshListView m_listResult;
    private ServerSearchAdapter m_adapterResult;
    /**
     * Sent as the start-row argument but advanced by 1 per successful page, so it counts pages
     * received: 0 for the first request, 1 for the next.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    private int m_nRefreshSeq = 0;

    private String m_szKey = "";//搜索关键字
    private String m_szType = "";//搜索类型
    private String m_szField = "";//用于传递参数

    @Override
    public int getMainLayout() {
        return R.layout.activity_policy_search;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        m_szType = getIntent().getStringExtra("type");
        // The empty check also covers a missing extra, since getStringExtra returns null when the
        // key is absent.
        if (!TextUtils.isEmpty(m_szType) && m_szType.equals("金融产品")) {
            m_szField = "JrProduct";
        }
        m_resultList = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_szType);
        m_listResult = (PullRefreshListView) findViewById(R.id.list_news);
        m_adapterResult = new ServerSearchAdapter(JrProductSearchActivity.this, m_resultList, R.layout.list_meeting_item);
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(JrProductSearchActivity.this, JrProductDetailActivity.class);
                // The clicked position indexes m_resultList directly, and that row's BaseId is
                // sent as productid.
                intent.putExtra("productid", m_resultList.get(i).BaseId);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load calls the fetch directly, because paging is already 0 and no earlier
        // request can be in flight.
        FetchSearchResult();
    }

    private void refreshList() {
        m_nStartRow = 0;
        // Bumping the sequence makes any reply still pending from before the refresh return early.
        m_nRefreshSeq++;
        FetchSearchResult();
    }

    /**
     * 获取金融产品搜索结果
     */
    private void FetchSearchResult() {
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("jinrong", m_szField, m_szKey, "", m_nStartRow, m_nRowCount);
        final int nSeq = m_nRefreshSeq;
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (nSeq != m_nRefreshSeq)
                    return;
                ImsNewsWeb ret = (ImsNewsWeb) t;
                ImsNewsWebContent datas = ret.datas;
                List<ImsNewsWebDatas> pageList = datas.datas;
                // An offset of 0 marks a first page, so old results are dropped before the new
                // page is added.
                if (m_nStartRow == 0)
                    m_resultList.clear();
                m_resultList.addAll(pageList);
                /* 对搜索关键字进行标红 */
                if (!StringUtils.isEmpty(m_szKey)) {
                    // Only the rows just appended are marked, starting at size minus page size:
                    // with 10 old rows and a page of 10, indices 10 to 19. Earlier rows already
                    // carry the markup and are not processed again. Every occurrence of the key in
                    // a name is replaced.
                    for (int i = m_resultList.size() - pageList.size(); i < m_resultList.size(); i++) {
                        m_resultList.get(i).Name = m_resultList.get(i).Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
                    }
                }
                // Advanced only after a success, so a failed page is asked for again on the next
                // pull.
                m_nStartRow += 1;
                m_adapterResult.notifyDataSetChanged();
                RefreshComplete();
                updateSuccessView();
                // A full page keeps load-more on; a shorter one, say 4 of 10, ends it.
                if (pageList.size() >= m_nRowCount)
                    m_listResult.setHasMoreData(true);
                else
                    m_listResult.setHasMoreData(false);
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRefreshSeq)
                    return;
                // A failure is shown as a toast and ends the refresh/load indicators.
                CMTool.toast(error);
                // Paging and has-more state are left unchanged here, so retrying requests the same
                // page.
                RefreshComplete();
            }
        });
    }

    private void RefreshComplete() {
        // Ends both indicators, because refresh and load-more share one callback.
        m_listResult.setRefreshing(false);
        m_listResult.onRefreshComplete();
        m_listResult.onLoadComplete();
    }

}
