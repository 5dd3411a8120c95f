/*
 * Searches service products by the intent's key and shows them in a pull-to-refresh list that
 * loads further pages on pull-up. setRefresh starts again from request 0, and FetchSearchResult
 * appends or replaces rows and highlights the key in names. A tapped row opens the detail screen
 * with its id.
 */
package cn.prinevel.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.prinevel.R;
import cn.prinevel.adapter.ServerSearchAdapter;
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

public class ServerSearchActivity extends BaseActivity {

	private PullRefreshListView  m_listResult;
	private ServerSearchAdapter  m_adapter;
	/**
	 * This starts at 0 and increases by one after each successful response, so it counts requests
	 * (0, 1, 2) rather than rows.
	 */
	private int  m_nStartRow = 0;
	/**
	 * Page size; a page with at least this many rows keeps loading on, and a shorter one marks the
	 * end.
	 */
	private int  m_nRowCount = 10;
	/**
	 * Only setRefresh raises this; load-more requests reuse the current value, so only a refresh
	 * makes earlier responses stale.
	 */
	private int  m_nRefreshSeq = 0;
	private String  m_szKey = "";
	private List<ImsNewsWebDatas>  m_resultList = new ArrayList<ImsNewsWebDatas>();
	private boolean  m_bCompany = false;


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
		m_szKey = getIntent().getStringExtra("key");
		m_adapter = new ServerSearchAdapter(this, m_resultList, R.layout.list_meeting_item);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("服务产品");
		m_listResult = (PullRefreshListView) getViewById(R.id.expert_search);
		m_listResult.setAdapter(m_adapter);
		m_listResult.setOnPullListener(new PullRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Loading more uses m_nStartRow as the last success left it and keeps the current
				// refresh number.
				FetchSearchResult();
			}
		});

		m_listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EventBus.getDefault().post(new HidePopEntity("-1"));
	            Intent intent = new Intent(ServerSearchActivity.this, ServerDetailActivity.class);
				// Only the row's BaseId is passed, under the "serverid" extra.
				intent.putExtra("serverid",m_resultList.get(position).BaseId);
				jumpActivity(intent);
			}
		});
	}

	private void setRefresh() {
		m_nStartRow = 0;
		// Raising the number first drops any response still pending from before, e.g. a load sent
		// under 1 that arrives after the refresh moved to 2.
		m_nRefreshSeq++;
		FetchSearchResult();
	}

	private void FetchSearchResult() {
		Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("fuwu","FwService", m_szKey, "", m_nStartRow, m_nRowCount);
		final int nSeq = m_nRefreshSeq;
		PolicyViewModel.FetchNewsDateils(this,call,new ResultObjectCallBack(){
			@Override
			public void onSuccess(Object news) {
				if (nSeq != m_nRefreshSeq) {
					return;
				}
				ImsNewsWeb meeting = (ImsNewsWeb)news;
				ImsNewsWebContent datas = meeting.datas;
				List<ImsNewsWebDatas> list = datas.datas;
				// A start row of 0 means this response answers a refresh, so the old rows are
				// replaced.
				if (m_nStartRow == 0) {
					m_resultList.clear();
				}
				m_resultList.addAll(list);
				// Marks occurrences of the search key in item names using the text from
				// CMTool.SetRedText. The loop runs over the rows just added.
				if (!StringUtils.isEmpty(m_szKey)) {
				    // Starting at the old size skips rows already marked, e.g. with 10 rows and a
				    // page of 10 it touches indices 10 to 19.
				    for ( int i = m_resultList.size() - list.size(); i < m_resultList.size(); i++ ) {
				    	m_resultList.get(i).Name = m_resultList.get(i).Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
					}
				}
				m_nStartRow ++;
				m_adapter.notifyDataSetChanged();
				onRefreshComplete();
				updateSuccessView();
				if (list.size() >= m_nRowCount) {
					m_listResult.setHasMoreData(true);
				}else {
					m_listResult.setHasMoreData(false);
				}
			}

			@Override
			public void onFailure(String message) {
				if (nSeq != m_nRefreshSeq) {
					return;
				}
				onRefreshComplete();
				// A failure leaves the list and m_nStartRow unchanged.
				CMTool.toast(message);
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

	private void onRefreshComplete() {
		m_listResult.setRefreshing(false);
		m_listResult.onRefreshComplete();
		m_listResult.onLoadComplete();
	}

}
