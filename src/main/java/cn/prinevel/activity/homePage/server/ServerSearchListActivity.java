/*
 * Fetches pages of organization matches through PolicyViewModel, replacing rows when m_nStartRow
 * is 0 and appending otherwise. Responses older than the latest refresh are dropped by comparing
 * m_nRefreshSeq. Tapping a row opens ServerOrgActivity with its BaseId, and onActivityResult
 * copies a returned collection flag onto the matching row.
 */
package cn.prinevel.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.prinevel.R;
import cn.prinevel.adapter.MeetingSearchAdapter;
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
 * Shows search results for service organizations matching the key from the intent. Paging works
 * the same way, starting at 0 and advancing by one per successful response.
 */
public class ServerSearchListActivity extends BaseActivity {

	private PullRefreshListView  m_listResult;
	private MeetingSearchAdapter  m_adapter;
	private int  m_nStartRow = 0;
	private int  m_nRowCount = 10;
	/**
	 * Only setRefresh raises this, so responses sent before the latest refresh are dropped while
	 * load-more requests stay valid.
	 */
	private int  m_nRefreshSeq = 0;
	private String  m_szKey = "";
	private String  m_szType = "";
	private List<ImsNewsWebDatas>  m_resultList = new ArrayList<ImsNewsWebDatas>();

	@Override
	public int getMainLayout() {
		return R.layout.activity_expert_search;
	}

	@Override
	protected void initVariables() {
		m_szKey = getIntent().getStringExtra("key");
		m_adapter = new MeetingSearchAdapter(this, m_resultList, R.layout.list_meeting_item);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("服务机构");
		m_listResult = (PullRefreshListView) getViewById(R.id.expert_search);
		m_listResult.setAdapter(m_adapter);
		m_listResult.setOnPullListener(new PullRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				FetchSearchResult();
			}
		});

		m_listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ImsNewsWebDatas imsMeeting = m_resultList.get(position);
				Intent intent = new Intent(ServerSearchListActivity.this, ServerOrgActivity.class);
				// The organization screen gets the row's BaseId under the "uid" extra.
				intent.putExtra("uid",imsMeeting.BaseId);
				jumpActivity(intent);
			}
		});
	}

	private void setRefresh() {
		m_nStartRow = 0;
		// Raising the number before fetching drops any response still pending from before, e.g. a
		// load sent under 3 that arrives after this refresh moved to 4.
		m_nRefreshSeq++;
		FetchSearchResult();
	}

	private void FetchSearchResult() {
		// Asks the search for the FwOrganization type with the key, the current start row and 10
		// rows.
		Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("fuwu","FwOrganization",m_szKey, "", m_nStartRow, m_nRowCount);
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
				if (!StringUtils.isEmpty(m_szKey)) {
				    // The names are edited after addAll, but m_resultList holds references to
				    // these same objects, so the marked names still reach the adapter.
				    for ( int i = 0; i < list.size(); i++ ) {
				    	list.get(i).Name = list.get(i).Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
					}
				}
				m_nStartRow ++;
				m_adapter.notifyDataSetChanged();
				onRefreshComplete();
				updateSuccessView();
				// A full page of 10 keeps loading on; a shorter one marks the end.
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
				CMTool.toast(message);
				// On failure the list and m_nStartRow stay as they were, so the next pull-up asks
				// for the same request again.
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

	private void onRefreshComplete() {
		m_listResult.setRefreshing(false);
		m_listResult.onRefreshComplete();
		m_listResult.onLoadComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned intent carries the row id under TechnologyID and the new state under
		// isCollection, false when absent. The first row whose BaseId matches gets 1 or 0 and the
		// list redraws. An empty id skips the search, and later rows with the same id are left
		// unchanged.
		if (data != null) {
			boolean isCollection = data.getBooleanExtra("isCollection", false);
			String szId = data.getStringExtra("TechnologyID");
			if (szId.length() > 0) {
				for (ImsNewsWebDatas info:m_resultList) {
					if (info.BaseId.equals(szId)) {
						info.m_ulIsCollection = isCollection ? 1L : 0L;
						m_adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
}
