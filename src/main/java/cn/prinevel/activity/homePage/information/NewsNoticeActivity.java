/*
 * Shows a paged, pull-to-refresh list of news items found by the "type" and "key" intent extras,
 * and opens the detail screen for a tapped item. initVariables reads the extras and builds the
 * adapter over m_declareList, initViews wires the list, and loadData starts the first fetch
 * through setRefresh. Every fetch goes through FetchTypeNews, whose callback fills the shared
 * list, advances m_nStartRow and tells the list whether more pages exist. A per-request sequence
 * number lets only the newest response change this state.
 */
package cn.prinevel.activity.homePage.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.adapter.NewsSearchWebAdapter;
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

public class NewsNoticeActivity extends BaseActivity {

	private PullRefreshListView m_listviewNews;
	private NewsSearchWebAdapter m_adapter;
	private MyApplication m_application;
	/**
	 * Backing list shared with m_adapter; it is cleared and appended in place so the adapter keeps
	 * seeing the same object.
	 */
	private List<ImsNewsWebDatas> m_declareList;
	
	private String m_szNotice = ""; //新闻资讯 通知公告
	private String m_szKey = "";
	/**
	 * Page index sent to the server, not a row offset: 0 for the first page, then raised by one
	 * after each successful response.
	 */
	private int m_nStartRow = 0;
	private int m_nRowCount = 10; //分页
	private boolean m_bIsRefresh = true; //是否刷新
	/**
	 * Incremented for each request; a callback whose captured number no longer matches is dropped,
	 * so a late answer to an older refresh or load cannot overwrite newer results.
	 */
	private int m_nRequestSeq = 0; //最近一次请求序号

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// m_szNotice and m_adapter are set in initVariables, which must already have run for the
		// title and the list adapter to be set.
		setTitle(m_szNotice);

		m_listviewNews = (PullRefreshListView) getViewById(R.id.list_news);
		m_listviewNews.setAdapter(m_adapter);
		m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Load-more leaves m_nStartRow at the next page index, so the response is appended
				// rather than replacing the list.
				m_bIsRefresh = false;
				FetchTypeNews();
			}
		});

		m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EventBus.getDefault().post(new HidePopEntity("-1"));

				ImsNewsWebDatas imsNews = m_declareList.get(position);
				Intent intent = new Intent(NewsNoticeActivity.this, NoticeNewsViewActivity.class);
				// The detail screen fetches the item by newsid; type carries the category label
				// along.
				intent.putExtra("newsid", imsNews.BaseId);
				intent.putExtra("type", m_szNotice);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			}
		});
	}

	/**
	 * 设置刷新状态
	 */
	private void setRefresh() {
		// Resetting to page 0 makes the success callback clear the old items before adding the new
		// page.
		m_nStartRow = 0;
		m_bIsRefresh = true;
		FetchTypeNews();
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication) getApplication();

		if (m_declareList == null) {
			m_declareList = new ArrayList<>();
		}

		m_szNotice = getIntent().getStringExtra("type");
		m_szKey = getIntent().getStringExtra("key");

		m_adapter = new NewsSearchWebAdapter(NewsNoticeActivity.this, m_declareList, R.layout.list_top_news_item, false);
	}
	
	@Override
	protected void loadData() {
		//设置刷新初始状态
		setRefresh();
	}
	
	private void FetchTypeNews() {
		String strField = "";
		// Only the two known category labels select a field code; a null or any other label sends
		// an empty field.
		if (m_szNotice != null)
		{
			if (m_szNotice.equals("新闻资讯")) {
				strField = "XWZX";
			}
			else if (m_szNotice.equals("通知公告")) {
				strField = "TZGG";
			}
		}

		String szPolicyType = "zhengce";
		Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses(szPolicyType, strField, m_szKey, "", m_nStartRow, m_nRowCount);
		// Pre-increment so this request owns the new latest number; the callbacks compare it with
		// the field when the response arrives.
		final int nSeq = ++m_nRequestSeq;
		PolicyViewModel.FetchNewsDateils(NewsNoticeActivity.this, call, new ResultObjectCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (nSeq != m_nRequestSeq) return;
				ImsNewsWeb newsDec = (ImsNewsWeb)obj;
				ImsNewsWebContent datas = newsDec.datas;
				List<ImsNewsWebDatas> list = datas.datas;
				// Page 0 means a fresh search, so the old results are dropped; later pages are
				// appended.
				if (m_nStartRow == 0) {
					m_declareList.clear();
				}
				m_declareList.addAll(list);

				//高亮显示查询条件
				if(!StringUtils.isEmpty(m_szKey)) {
					// Starts at the first newly added item, so names already highlighted on
					// earlier pages are not wrapped a second time. Example: 20 items after adding
					// a page of 10 gives i from 10 to 19.
					for (int i = m_declareList.size() - list.size(); i < m_declareList.size(); i++) {
						m_declareList.get(i).Name = m_declareList.get(i).Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
					}
				}

				// Example: after the first page the next load asks for page 1, then page 2.
				m_nStartRow ++; //页码从0开始

				m_adapter.notifyDataSetChanged();
				onRefreshComplete();
				updateSuccessView();

				// A short page, such as 7 items when 10 were asked for, marks the end so no
				// further load is offered.
				if(list.size() < m_nRowCount) {
					m_listviewNews.setHasMoreData(false);
				} else {
					m_listviewNews.setHasMoreData(true);
				}
			}

			@Override
			public void onFailure(String string) {
				// Stale failures are ignored too, so they neither stop a newer request's indicator
				// nor show a toast.
				if (nSeq != m_nRequestSeq) return;
				onRefreshComplete();
				CMTool.toast(string);
			}
		});
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators, since callers do not track which
	 * one started the request.
	 */
	private void onRefreshComplete() {
		m_listviewNews.setRefreshing(false);
		m_listviewNews.onRefreshComplete();
		m_listviewNews.onLoadComplete();
	}

	@Override
	public int getMainLayout()
	{
		return R.layout.fragment_notice_search_list;
	}
	
	@Override
	public void onDestroy() {
		// The adapter's event bus registration is released before the activity is torn down.
		m_adapter.unregistEventBus();
		super.onDestroy();
	}

}
