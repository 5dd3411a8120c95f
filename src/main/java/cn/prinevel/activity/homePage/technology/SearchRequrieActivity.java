/*
 * Shows technology-demand search results for the keyword from the "key" intent extra in a
 * pull-to-refresh list. loadData and pull-down both go through setRefresh, while pull-up calls
 * FetchDemand directly to append the next batch. FetchDemand requests type "JsDemand" at batch
 * m_nStartRow, and its callback either replaces or extends m_resultList, the list the adapter
 * draws from. Each request captures m_nRefreshSeq, so a callback from a request made before the
 * latest refresh discards itself. Tapping a row opens TechnologyViewActivity for that item.
 */
package cn.prinevel.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.prinevel.R;
import cn.prinevel.adapter.TechnologySearchAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsNewsWeb;
import cn.prinevel.model.ImsNewsWebContent;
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
 * 获取技术需求
 */
public class SearchRequrieActivity extends BaseActivity {

    private PullRefreshListView m_listResult;
    private TechnologySearchAdapter m_adapter;

    /**
     * Counts batches, not rows: it starts at 0 and goes up by one per successful load, and is sent
     * with m_nRowCount as the batch size.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    /**
     * Bumped only by setRefresh; load-more requests reuse the current value, so only a newer
     * refresh makes an older response stale.
     */
    private int m_nRefreshSeq = 0;

    private String m_szKey = "";
    private String m_szType = "";

    private List<ImsNewsWebDatas> m_resultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_expert_search;
    }

    @Override
    protected void initVariables() {

        // Used unchanged both as the search term sent to the server and as the text highlighted in
        // result names.
        m_szKey = getIntent().getStringExtra("key");
        m_adapter = new TechnologySearchAdapter(this, m_resultList, R.layout.list_top_news_item, false, false);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("技术需求");
        m_listResult = (PullRefreshListView) getViewById(R.id.expert_search);
        m_listResult.setAdapter(m_adapter);
        m_listResult.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchDemand();
            }
        });
        m_listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Posted with id "-1" before leaving the list; EventBus delivers it to every
                // registered HidePopEntity subscriber.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                // The click position indexes m_resultList directly, the same list the adapter
                // shows.
                ImsNewsWebDatas imsTechnologyInfo = m_resultList.get(arg2);
                Intent intent = new Intent(SearchRequrieActivity.this, TechnologyViewActivity.class);
                intent.putExtra("technologyid", imsTechnologyInfo.BaseId);
                intent.putExtra("technologytype", "require");
                intent.putExtra("isCollection", imsTechnologyInfo.m_ulIsCollection);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

    }

    /**
     * Going back to 0 makes the next successful response replace the list instead of appending to
     * it.
     */
    private void setRefresh() {
        m_nStartRow = 0;
        m_nRefreshSeq++;
        FetchDemand();
    }

    private void FetchDemand() {
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("jishu", "JsDemand", m_szKey, "", m_nStartRow, m_nRowCount);
        // Captured before the call so each callback can compare it with the field. For example, a
        // refresh sends with 1 and a second pull raises the field to 2; when the first response
        // arrives, 1 != 2 and it returns without touching the list.
        final int nSeq = m_nRefreshSeq;
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                ImsNewsWeb dataList = (ImsNewsWeb) obj;
                ImsNewsWebContent bean=dataList.datas;
                List<ImsNewsWebDatas> list=bean.datas;
                // Still 0 only for the first response after setRefresh, because each success
                // increments it below.
                if (m_nStartRow == 0) {
                    m_resultList.clear();
                }
                m_resultList.addAll(list);
                // Every occurrence of the keyword in each Name is replaced with the marked-up text
                // from CMTool.SetRedText. This covers only the new batch, and
                // changes the stored Name itself.
                if (!StringUtils.isEmpty(m_szKey)) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).Name = list.get(i).Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
                    }
                }

                // Advanced only on success, so after a failure the next pull-up asks for the same
                // batch again. For example, once batches 0 and 1 are loaded, the next request
                // sends 2 with size 10.
                m_nStartRow++;
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();

                // A full batch of 10 or more keeps pull-up loading on; 7 rows, for example, means
                // the end was reached.
                if (list.size() >= m_nRowCount) {
                    m_listResult.setHasMoreData(true);
                } else {
                    m_listResult.setHasMoreData(false);
                }

            }

            @Override
            public void onFailure(String string) {
                // Failure keeps the list and m_nStartRow as they are; it only shows the message
                // and stops the spinners.
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                CMTool.toast(string);
                onRefreshComplete();
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_adapter.unregistEventBus();
    }

    /**
     * Ends both the pull-down and the pull-up states, since the same callbacks serve both kinds of
     * request and do not record which one was running.
     */
    private void onRefreshComplete() {
        m_listResult.setRefreshing(false);
        m_listResult.onRefreshComplete();
        m_listResult.onLoadComplete();
    }

}
