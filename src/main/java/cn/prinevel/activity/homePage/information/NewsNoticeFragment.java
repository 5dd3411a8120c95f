/*
 * Shows a paged, pull-to-refresh list of one of two categories, notice and news, chosen by two tab
 * layouts, and opens the detail screen for a tapped item. initVariables selects the notice tab and
 * builds the adapter over m_declareList, initViews wires the tabs and the list, and loadData
 * triggers the first fetch. Tab clicks, pulls and loads all end in FetchTypeNews, which replaces
 * or appends items according to m_bIsRefresh and advances m_nStartRow by the rows received. A
 * request sequence number ensures only the newest response changes the list, and m_isVisible, kept
 * by setUserVisibleHint, limits when an empty result clears it.
 */
package cn.prinevel.activity.homePage.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.adapter.MyZcNewsFragmentAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsZcNews;
import cn.prinevel.popupwindow.PopupWindowNotice;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class NewsNoticeFragment extends BaseFragment {
	
	private LinearLayout m_layoutNotice;
	private TextView m_textNotice;
	private LinearLayout m_layoutPolicy;
	private TextView m_textPolicy;
	private PullRefreshListView m_listviewNews;
	private MyZcNewsFragmentAdapter m_adapter;
	private MyApplication m_application;
	private List<ImsZcNews> m_declareList;
	private PopupWindowNotice m_popupWindowNotice;
	
	private String m_szNotice = ""; //新闻资讯 通知公告
	/**
	 * Row offset for the next request, advanced by the number of items received, unlike the page
	 * index used by NewsNoticeActivity.
	 */
	private int m_nStartRow = 0;
	private int m_nRowCount = 10; //分页
	/**
	 * True for a refresh or tab switch, false for load-more; the success callback clears the list
	 * only when true.
	 */
	private boolean m_bIsRefresh = true; //是否刷新
	private int m_nRequestSeq = 0; //最近一次请求序号
	/**
	 * Set when the user picks a tab and never reset, so from then on every fetch, pulls and loads
	 * included, shows and dismisses the progress dialog.
	 */
	private boolean m_bClick; //单击
	/**
	 * Mirrors setUserVisibleHint so an empty result clears the list only while this fragment is
	 * shown.
	 */
	private boolean m_isVisible = false;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		m_layoutNotice = (LinearLayout) getViewById(R.id.layout_notice);
		m_textNotice = (TextView) getViewById(R.id.text_notice);
		m_layoutPolicy = (LinearLayout) getViewById(R.id.layout_policy);
		m_textPolicy = (TextView) getViewById(R.id.text_policy);
		
		m_listviewNews = (PullRefreshListView) getViewById(R.id.list_news);
		m_listviewNews.setAdapter(m_adapter);
		m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Keeps the current offset so the next rows are appended.
				m_bIsRefresh = false;
				FetchTypeNews();
			}
		});
		m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EventBus.getDefault().post(new HidePopEntity("-1"));

				ImsZcNews imsNews = m_declareList.get(position);
				Intent intent = new Intent(getActivity(), NoticeNewsViewActivity.class);
				// Same extras as NewsNoticeActivity; the detail screen fetches the item by newsid.
				intent.putExtra("newsid", imsNews.base_Id);
				intent.putExtra("type", m_szNotice);
				startActivityForResult(intent, 0);
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});

		m_layoutNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching tab resets paging through setRefresh, so the new category replaces the
				// old list instead of being appended to it.
				m_bClick = true;
				m_szNotice = "通知公告"; 
				m_textNotice.setTextColor(getResources().getColor(R.color.red));
				m_textPolicy.setTextColor(getResources().getColor(R.color.tvc6));
				setRefresh();
			}
		});
		
		m_layoutPolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_bClick = true;
				m_szNotice = "新闻资讯";
				m_textPolicy.setTextColor(getResources().getColor(R.color.red));
				m_textNotice.setTextColor(getResources().getColor(R.color.tvc6));
				setRefresh();
			}
		});
	}

	/**
	 * 设置刷新状态
	 */
	private void setRefresh() {
		m_nStartRow = 0;
		m_bIsRefresh = true;
		FetchTypeNews();
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication) getActivity().getApplication();
		
		if (m_declareList == null) {
			m_declareList = new ArrayList<>();
		}

		// The notice tab is the category shown on first load.
		m_szNotice = "通知公告"; 
		// The host activity must be a BaseActivity or this cast throws ClassCastException;
		// FetchTypeNews makes the same cast.
		m_adapter = new MyZcNewsFragmentAdapter((BaseActivity) getActivity(), m_declareList, R.layout.list_notice_news_item, false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void loadData() {
		//置刷新初始状态
		setRefresh();
	}
	
	private void FetchTypeNews() {
		if (m_bClick) {
			CMTool.progressDialogShow(getActivity(), true);
		}

		Call<List<ImsZcNews>> call = UtilHttpRequest.getINewsResources().FetchZcNews(m_szNotice, m_nStartRow, m_nRowCount);
		// Each request takes a fresh number; the callbacks return early when a newer request
		// exists, e.g. a tab click while a load is still running.
		final int nSeq = ++m_nRequestSeq;
		PolicyViewModel.FetchTypeNewses((BaseActivity) getActivity(), call, new ResultArrayCallBack() {
			@Override
			public void onSuccess(List list) {
				if (nSeq != m_nRequestSeq) return;
				// Dismissed only on the newest response; a dropped older one leaves the dialog to
				// the newer request's callback.
				if (m_bClick) {
					CMTool.progressDialogDismiss();
				}

				if (m_bIsRefresh) {
					m_declareList.clear();
				}
				m_declareList.addAll(list);

				// Example: two full pages of 10 move the offset from 0 to 10 to 20, and setRefresh
				// puts it back to 0.
				m_nStartRow += list.size();

				m_adapter.notifyDataSetChanged();
				onRefreshComplete();
				updateSuccessView();

				// Fewer rows than requested, such as 4 of 10, means the category is exhausted and
				// load-more is turned off.
				if(list.size() < m_nRowCount) {
					m_listviewNews.setHasMoreData(false);
				} else {
					m_listviewNews.setHasMoreData(true);
				}
			}

			@Override
			public void onFailure(String string) {
				if (nSeq != m_nRequestSeq) return;
				if (m_bClick) {
					CMTool.progressDialogDismiss();
				}
				// The list view is shown even on failure, so the earlier items stay visible rather
				// than an error screen.
				updateSuccessView();
				onRefreshComplete();

				// Only the empty-result code is handled here; any other failure leaves paging
				// unchanged so the user can pull again.
				if (string != null && string.equals(String.valueOf(Cmd.HttpResultEmpty))){
					m_listviewNews.setHasMoreData(false);
					// After a tab switch or refresh that finds no rows, the previous category's
					// items would otherwise stay listed; they are cleared only while the fragment
					// is visible.
					if (m_isVisible && m_bIsRefresh) {
						m_declareList.clear();
						m_adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators, since either may have started
	 * the request.
	 */
	private void onRefreshComplete() {
		m_listviewNews.setRefreshing(false);
		m_listviewNews.onRefreshComplete();
		m_listviewNews.onLoadComplete();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			m_isVisible = true;
		}
		else {
			m_isVisible = false;
		}
	}

	@Override
	public int getMainLayout()
	{
		return R.layout.fragment_notice_list;
	}

	@Override
	public void onDestroy() {
		// The adapter's event bus registration is released before the fragment is torn down.
		m_adapter.unregistEventBus();
		super.onDestroy();
	}

}
