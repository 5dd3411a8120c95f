/*
 * Loads the evaluations of one service product, identified by the "id" extra, 10 per page.
 * Pull-to-refresh replaces the list and load-more appends to it. The pull callbacks and the
 * network callbacks share m_nStartRow, m_bIsRefresh and m_nRequestSeq: the offset moves forward by
 * the number of rows each page returns, the refresh flag decides whether the next response clears
 * the list, and only the latest request's callback is applied. An empty-result code counts as the
 * end of the data, not as a failure.
 */
package cn.prinevel.activity.homePage.server;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 服务评价: 一个服务产品(extra "id", 服务ID)的全部评价, 新的在前。
 * 每条显示评价时间、服务质量、服务态度和评价内容; 没有评价时显示"暂无评价"。
 * 下拉刷新, 上拉加载更多(每次 10 条)。
 */
public class ServerEvaluationActivity extends BaseActivity {

	private PullRefreshListView m_listview;
	private TextView m_textNodata;
	private EvaluationAdapter m_adapter;
	private ArrayList<ServerListEntity.OrderComment> m_lists = new ArrayList<ServerListEntity.OrderComment>();

	/**
	 * May be null when the extra is absent; it is passed to the request unchanged.
	 */
	private String m_szId;
	private int m_nStartRow = 0;
	private int m_nRowCount = 10; //分页
	/**
	 * Starts as true so the first load replaces the empty list; each response that uses the flag
	 * sets it back to false.
	 */
	private boolean m_bIsRefresh = true;
	private int m_nRequestSeq = 0; //最近一次请求序号

	@Override
	public int getMainLayout() {
		return R.layout.activity_server_evaluation;
	}

	@Override
	protected void initVariables() {
		m_szId = getIntent().getStringExtra("id");
		m_adapter = new EvaluationAdapter();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("服务评价");
		m_listview = (PullRefreshListView) getViewById(R.id.list_view);
		m_textNodata = (TextView) getViewById(R.id.text_nodata);
		m_listview.setAdapter(m_adapter);
		m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Appends: the offset stays where the last response left it.
				m_bIsRefresh = false;
				FetchServiceEvaluation();
			}
		});
	}

	@Override
	protected void loadData() {
		setRefresh();
	}

	private void setRefresh() {
		m_nStartRow = 0;
		m_bIsRefresh = true;
		FetchServiceEvaluation();
	}

	private void FetchServiceEvaluation() {
		Call<List<ServerListEntity.OrderComment>> call = UtilHttpRequest.getIServerResource()
				.FetchServiceEvaluation(m_szId, m_nStartRow, m_nRowCount);
		final int nSeq = ++m_nRequestSeq;
		UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
			@Override
			public void onSuccess(ArrayList jsonArray) {
				// Drops responses from superseded requests, such as a slow load-more that finishes
				// after a newer refresh has started.
				if (nSeq != m_nRequestSeq) return;
				List<ServerListEntity.OrderComment> list = jsonArray;
				if (m_bIsRefresh) {
					m_bIsRefresh = false;
					m_lists.clear();
				}
				m_lists.addAll(list);
				// For example, after two full pages the offset is 20, so the next load-more asks
				// for rows from 20 onward.
				m_nStartRow = m_nStartRow + list.size();
				// Fewer than 10 rows means the end has been reached, so load-more is disabled.
				m_listview.setHasMoreData(list.size() >= m_nRowCount);
				m_adapter.notifyDataSetChanged();
				m_textNodata.setVisibility(View.GONE);
				onRefreshComplete();
				updateSuccessView();
			}

			@Override
			public void onFailure(String msg) {
				if (nSeq != m_nRequestSeq) return;
				onRefreshComplete();
				if (msg != null && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
					// 没有(更多)评价
					if (m_bIsRefresh) {
						m_bIsRefresh = false;
						m_lists.clear();
					}
					m_listview.setHasMoreData(false);
					m_adapter.notifyDataSetChanged();
					m_textNodata.setVisibility(m_lists.isEmpty() ? View.VISIBLE : View.GONE);
					updateSuccessView();
				} else if (m_lists.isEmpty()) {
					// A real failure with nothing loaded swaps in the error view; when rows are
					// already shown it only toasts.
					updateErrorView();
				} else {
					toast(msg);
				}
			}
		});
	}

	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	private class EvaluationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return m_lists.size();
		}

		@Override
		public Object getItem(int position) {
			return m_lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ServerEvaluationActivity.this)
						.inflate(R.layout.list_item_server_evaluation, parent, false);
			}
			ServerListEntity.OrderComment comment = m_lists.get(position);
			TextView textTime = ViewHolder.get(convertView, R.id.text_time);
			RatingBar retingbar1 = ViewHolder.get(convertView, R.id.m_retingbar1);
			RatingBar retingbar2 = ViewHolder.get(convertView, R.id.m_retingbar2);
			TextView textComment = ViewHolder.get(convertView, R.id.text_comment);
			textTime.setText("评价日期：" + CMTool.getAllTime(CMTool.getFormatedTimes(comment.comment_Date)));
			// The quality and attitude scores go straight into the two rating bars.
			retingbar1.setRating(comment.rank1);
			retingbar2.setRating(comment.rank2);
			// An empty note shows as blank text.
			textComment.setText(StringUtils.isEmpty(comment.note) ? "" : comment.note);
			return convertView;
		}
	}
}
