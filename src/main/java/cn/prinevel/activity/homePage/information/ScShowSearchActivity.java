/*
 * Runs a keyword search over one section of news, chosen by the "type" extra, and shows the hits
 * in a paged pull-to-refresh list with the keyword marked in each name. initVariables maps the
 * type to a field name sent with the search, refreshList restarts from the first page, and
 * load-more asks for the next. FetchSearchResult sends the current page index and page size, and
 * its callback replaces the list on page 0 or appends otherwise.
 */
package cn.prinevel.activity.homePage.information;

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
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * 新闻搜索
 */
public class ScShowSearchActivity extends BaseActivity {

    //view
    private PullRefreshListView m_listResult;

    //adapter
    private ServerSearchAdapter m_adapterResult;

    //data
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    /**
     * Raised only by refreshList; a callback whose captured value differs drops its reply, so
     * pages requested before the last refresh never reach the list.
     */
    private int m_nRefreshSeq = 0;
    private List<ImsNewsWebDatas> m_resultList;
    /**
     * Search keyword from the "key" extra, sent with the request and marked in the result names.
     */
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

        if(!TextUtils.isEmpty(m_szType))
        {
            // Types map to the field sent to the server; the third uses startsWith, so any type
            // beginning with it matches, and an unknown type leaves the field empty.
            if(m_szType.equals("双创人物"))
                m_szField = "ScPersonage";
            else if(m_szType.equals("双创企业"))
                m_szField = "ScCompany";
            else if(m_szType.startsWith("创业经验"))
                m_szField = "Experience";
            else if(m_szType.equals("成功案例"))
                m_szField = "Case";
            else if(m_szType.equals("技术成果展示"))
                m_szField = "TechnologicalAchievements";
            else if(m_szType.equals("重点产业"))
                m_szField = "Industrial";
            else if(m_szType.equals("科技前沿"))
                m_szField = "Frontier";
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
                // Asks for the page after the last one received, since each success moves
                // m_nStartRow on by one.
                FetchSearchResult();
            }
        });

        m_listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ScShowSearchActivity.this, ScrwDetailActivity.class);
                intent.putExtra("scid",m_resultList.get(position).BaseId);
                // The detail screen knows its kinds by the short keys that the list screens send.
                int nKind = Arrays.asList("双创人物", "双创企业", "成功案例", "技术成果展示", "重点产业").indexOf(m_szType);
                // For example "成功案例" sits at index 2 and sends "cgal"; a type not in the list,
                // such as "科技前沿", gives -1 and is sent as it is.
                intent.putExtra("tag", nKind < 0 ? m_szType : new String[]{"scrw", "scqy", "cgal", "kjcgzs", "productserver"}[nKind]);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        FetchSearchResult();
    }

    private void refreshList() {
        m_nStartRow = 0;
        m_nRefreshSeq++;
        FetchSearchResult();
    }

    private void FetchSearchResult() {
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess()
                .SearchTypeNewses("scfc",m_szField,m_szKey, "",m_nStartRow, m_nRowCount);
        // Read without incrementing, so all load-more requests made since the same refresh share
        // this value.
        final int nSeq = m_nRefreshSeq;

        PolicyViewModel.FetchNewsDateils(this,call,new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj)
            {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }

                ImsNewsWeb web = (ImsNewsWeb) obj;
                ImsNewsWebContent nwContent = web.datas;
                List<ImsNewsWebDatas> listNews = nwContent.datas;

                // Page 0 means a refresh or the first load, so old hits are replaced.
                if (m_nStartRow == 0) {
                    m_resultList.clear();
                }

                // only the newly added items still need the key highlighted
                int nFirstNew = m_resultList.size();
                m_resultList.addAll(listNews);

                if (!StringUtils.isEmpty(m_szKey))
                {
                    // With 10 rows kept and 10 new, i runs from 10 to 19; earlier rows already
                    // carry the marked keyword and are not wrapped again.
                    for (int i = nFirstNew;i < m_resultList.size();i++)
                    {
                        m_resultList.get(i).Name = m_resultList.get(i).Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
                    }
                }

                // m_nStartRow counts pages, not rows: after the first reply it is 1, so the next
                // load sends 1.
                m_nStartRow = m_nStartRow + 1;

                m_adapterResult.notifyDataSetChanged();

                RefreshComplete();
                updateSuccessView();

                // A full page of 10 leaves load-more on; fewer hits turn it off.
                if (listNews.size() >= m_nRowCount)
                    m_listResult.setHasMoreData(true);
                else
                    m_listResult.setHasMoreData(false);

            }

            @Override
            public void onFailure(String string) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                // On failure the message is shown and the list stays; m_nStartRow is unchanged, so
                // the next load retries the same page.
                CMTool.toast(string);
                RefreshComplete();
            }
        });
    }

    private void RefreshComplete()
    {
        m_listResult.setRefreshing(false);
        m_listResult.onRefreshComplete();
        m_listResult.onLoadComplete();
    }
}
