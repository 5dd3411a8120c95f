/*
 * Lists search results for a keyword in batches of ten, with pull-to-refresh and load-more both
 * driven by one fetch method. refreshList restarts at batch 0 and bumps a sequence number. Each
 * fetch callback compares the number it captured with the current one, so replies from before a
 * refresh are dropped. Batch 0 replaces the list and later batches append. The keyword in each
 * name is wrapped by CMTool.SetRedText, and a short batch turns load-more off. Tapping a row opens
 * ScRcTalentDetailActivity with the row's BaseId as scid.
 */
package cn.prinevel.activity.homePage.talent;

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

public class ScRcTalentSearchActivity extends BaseActivity {
    private PullRefreshListView m_listRcTalent;
    private List<ImsNewsWebDatas> m_rcTalentList;
    private ServerSearchAdapter m_adapterScRcTalent;
    private String m_szKey = "";
    private String m_szType = "";
    private String m_szField = "";
    /**
     * Advances by one per loaded batch, so it counts batches (0, 1, 2…) rather than rows;
     * refreshList resets it to 0.
     */
    private int m_nStartRow =0;
    private int m_nRowCount = 10;
    /**
     * Bumped on each refresh and checked at the top of both fetch callbacks.
     */
    private int m_nRefreshSeq = 0;

    @Override
    public int getMainLayout() {
        return R.layout.activity_policy_search;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        m_szType = getIntent().getStringExtra("type");
        // Only the "双创人才" type selects the ScExpert field; any other type searches with an empty
        // field.
        if(!TextUtils.isEmpty(m_szType)&&m_szType.equals("双创人才")){
            m_szField="ScExpert";
        }
        m_rcTalentList = new ArrayList<ImsNewsWebDatas>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_szType);
        m_listRcTalent = (PullRefreshListView) findViewById(R.id.list_news);
        m_adapterScRcTalent = new ServerSearchAdapter(this, m_rcTalentList, R.layout.list_meeting_item);
        m_listRcTalent.setAdapter(m_adapterScRcTalent);
        m_listRcTalent.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
            @Override
            public void onLoad() {
                FetchRcTalent();
            }
        });
        m_listRcTalent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent intent = new Intent(ScRcTalentSearchActivity.this, ScRcTalentDetailActivity.class);
                    intent.putExtra("scid", m_rcTalentList.get(position).BaseId);
                    jumpActivity(intent);
            }
        });
    }
    @Override
    protected void loadData() {
        FetchRcTalent();
    }

    private void refreshList() {
        m_nStartRow = 0;
        m_nRefreshSeq++;
        FetchRcTalent();
    }

    private void FetchRcTalent() {
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess()
                .SearchTypeNewses("rencai",m_szField, m_szKey,"", m_nStartRow, m_nRowCount);
        // Captured per request. For example, a load is sent with seq 0, the user then pulls to
        // refresh and seq becomes 1; the late load reply is ignored, so it cannot append stale
        // rows to the refreshed list.
        final int nSeq = m_nRefreshSeq;
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                ImsNewsWeb model = (ImsNewsWeb) t;
                ImsNewsWebContent myDatas=model.datas;
                List<ImsNewsWebDatas> temp = myDatas.datas;
                // Batch 0 replaces the list; later batches append to it.
                if (m_nStartRow ==0){
                    m_rcTalentList.clear();
                }
                m_rcTalentList.addAll(temp);
                // temp holds the same objects that were just added to the list, so highlighting
                // them here still shows after notifyDataSetChanged.
                if (!StringUtils.isEmpty(m_szKey)){
                    for(int i =0;i<temp.size();i++){
                        temp.get(i).Name = temp.get(i).Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
                    }
                }
                m_nStartRow++;
                m_adapterScRcTalent.notifyDataSetChanged();
                RefreshComplete();
                updateSuccessView();
                // A full batch may have a successor. With 10 rows load-more stays on; with 7 it is
                // turned off.
                if (temp.size() >= m_nRowCount) {
                    m_listRcTalent.setHasMoreData(true);
                } else {
                    m_listRcTalent.setHasMoreData(false);
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                // m_nStartRow is not advanced, so the next load asks for the same batch again.
                CMTool.toast(errorMsg);
                RefreshComplete();
            }
        });
    }

    /**
     * Clears both the refresh and the load-more indicators, since either pull can have started the
     * fetch.
     */
    private void RefreshComplete() {
        m_listRcTalent.setRefreshing(false);
        m_listRcTalent.onRefreshComplete();
        m_listRcTalent.onLoadComplete();
    }
}
