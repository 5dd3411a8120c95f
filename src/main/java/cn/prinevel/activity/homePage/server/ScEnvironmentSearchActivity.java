/*
 * Runs a paged keyword search over service news and lists the results in a pull-to-refresh list;
 * tapping an item opens ScEnvironmentDetailActivity. initVariables reads the key and type from the
 * launching intent, initViews binds an adapter to the shared result list, and loadData starts the
 * first fetch. Each fetch sends the current start row and row count, then appends the reply, or
 * replaces the list when starting from row zero. A refresh sequence number makes replies from
 * before the latest pull-to-refresh be ignored.
 */
package cn.prinevel.activity.homePage.server;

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
 * 双创服务-->搜索页面
 */
public class ScEnvironmentSearchActivity extends BaseActivity {

    /**
     * Sent as the paging start value. It is reset to 0 on refresh and increased by one after each
     * successful reply, so after the first page the next request sends 1, not 10.
     */
    private int m_nStartRow = 0;     //开始的行数
    private int m_nRowCount = 10;    //每次请求返回的行数
    /**
     * Only refreshList increments it. Load-more keeps the value, so a refresh drops every reply
     * still pending, while a load-more reply from the same round is still handled.
     */
    private int m_nRefreshSeq = 0;   //第几次刷新, 之前的回复不再处理
    private String m_szKey = "";
    private String m_szType = "";    //搜索的类型
    /**
     * Stays an empty string for any type other than 双创环境, and is sent that way in the request.
     */
    private String m_szField = "";  //分类，表示只搜索指定分类中的
    private ServerSearchAdapter m_adapterResult;
    private PullRefreshListView m_listResult;
    private List<ImsNewsWebDatas> m_resultList;

    @Override
    public int getMainLayout() {
        return R.layout.activity_policy_search;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        m_szType = getIntent().getStringExtra("type");
        // Only the exact type 双创环境 maps to the Environment field; a missing type leaves the field
        // empty.
        if (!TextUtils.isEmpty(m_szType) && m_szType.equals("双创环境")) {
            m_szField = "Environment";
        }
        m_resultList = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_szType);
        m_listResult = (PullRefreshListView) findViewById(R.id.list_news);
        // The adapter holds the same list instance that the fetch callbacks clear and fill, so
        // notifyDataSetChanged is enough to redraw it.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ScEnvironmentSearchActivity.this, ScEnvironmentDetailActivity.class);
                // position indexes m_resultList directly, and the item's BaseId is passed under
                // the extra name environmentid.
                intent.putExtra("environmentid", m_resultList.get(position).BaseId);
                jumpActivity(intent);
            }
        });
    }

    /**
     * 加载网络请求
     */
    @Override
    protected void loadData() {
        FetchSearchResult();
    }

    /**
     * 刷新信息列表
     */
    private void refreshList() {
        // With the start row back at 0, the next successful reply clears the old results instead
        // of appending to them.
        m_nStartRow = 0;
        m_nRefreshSeq++;
        FetchSearchResult();
    }


    private void FetchSearchResult() {
        // The category string is fixed; field, key, an empty string, start row and row count
        // follow in that order.
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("fuwu", m_szField, m_szKey, "", m_nStartRow, m_nRowCount);
        // Captured per request so each callback can tell whether a refresh has happened since the
        // request was sent.
        final int nSeq = m_nRefreshSeq;
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                ImsNewsWeb imsNewsWeb = (ImsNewsWeb) obj;
                ImsNewsWebContent imsNewsWebContent = imsNewsWeb.datas;
                List<ImsNewsWebDatas> imsNewses = imsNewsWebContent.datas;

                // 从头加载时清空旧数据
                if (m_nStartRow == 0) {
                    m_resultList.clear();
                }

                m_resultList.addAll(imsNewses);

				/*
                 *  当搜索关键字不为空，对关键字设置高亮
				 * */
                if (!StringUtils.isEmpty(m_szKey)) {
                    // Highlighting runs after addAll, but these are the same objects held in
                    // m_resultList, so the changed Name shows in the list. Every literal
                    // occurrence of the key in Name is replaced by CMTool.SetRedText's output.
                    for (int i = 0; i < imsNewses.size(); i++) {
                        imsNewses.get(i).Name = imsNewses.get(i).Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
                    }
                }
                m_nStartRow++;
                m_adapterResult.notifyDataSetChanged();
                RefreshComplete();

                updateSuccessView();
                // A full page means more may exist. With a row count of 10, a reply of 10 items
                // keeps load-more on, and a reply of 7 turns it off.
                if (imsNewses.size() >= m_nRowCount) {
                    m_listResult.setHasMoreData(true);
                } else {
                    m_listResult.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String message) {
                // A failure leaves the list and start row unchanged, so the next pull asks for the
                // same page again.
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                CMTool.toast(message);
                RefreshComplete();
            }
        });
    }

    /**
     * 刷新完毕
     */
    private void RefreshComplete() {
        // Both the refresh and the load indicators are stopped, because the same callback serves
        // both gestures.
        m_listResult.setRefreshing(false);
        m_listResult.onRefreshComplete();
        m_listResult.onLoadComplete();
    }


}
