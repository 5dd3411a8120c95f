/*
 * Lists the messages the user sent to service organizations, 10 at a time, with pull-to-refresh
 * and load-more. setRefresh resets the offset and marks the next result as a replacement, while
 * onLoad keeps the offset so the results append. Each request takes a sequence number, and
 * callbacks from any request but the latest are dropped. The server's empty code means no more
 * data rather than an error, and the empty hint shows only when nothing has been loaded.
 */
package cn.prinevel.activity.homePage.server;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ServerSendMsgEntity;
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
 * 我发给服务机构的消息(SendNoticeServerOrgActivity 发出的), 新的在前:
 * 标题、收件机构、发送时间、内容和附带的链接。下拉刷新, 上拉加载更多(每次 10 条)。
 */
public class MyServerSendMsgListActivity extends BaseActivity {

	private PullRefreshListView m_listview;
	private TextView m_textNodata;
	private MsgAdapter m_adapter;
	private ArrayList<ServerSendMsgEntity> m_lists = new ArrayList<ServerSendMsgEntity>();

	/**
	 * Offset of the next page; after each successful response it equals the number of rows already
	 * shown.
	 */
	private int m_nStartRow = 0;
	private int m_nRowCount = 10; //分页
	/**
	 * True means the next successful or empty response replaces the list instead of appending to
	 * it; it is set back to false once used.
	 */
	private boolean m_bIsRefresh = true;
	private int m_nRequestSeq = 0; //最近一次请求序号

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_server_send_msg_list;
	}

	@Override
	protected void initVariables() {
		m_adapter = new MsgAdapter();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("我的消息");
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
				// Leaves m_nStartRow as it is, so the request continues after the rows already
				// loaded.
				m_bIsRefresh = false;
				FetchServerMsg();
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
		FetchServerMsg();
	}

	private void FetchServerMsg() {
		Call<List<ServerSendMsgEntity>> call = UtilHttpRequest.getIServerResource()
				.FetchServerMsg(MyApplication.m_szSessionId, m_nStartRow, m_nRowCount);
		final int nSeq = ++m_nRequestSeq;
		UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
			@Override
			public void onSuccess(ArrayList jsonArray) {
				// For example, a refresh started while a load-more is in flight bumps the counter,
				// so the older load's callback returns here without touching the list.
				if (nSeq != m_nRequestSeq) return;
				List<ServerSendMsgEntity> list = jsonArray;
				if (m_bIsRefresh) {
					m_bIsRefresh = false;
					m_lists.clear();
				}
				m_lists.addAll(list);
				m_nStartRow = m_nStartRow + list.size();
				// A full page of 10 rows means more may follow; a short page, such as 7 rows,
				// turns load-more off.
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
				// On a refresh, the empty code clears the old rows and shows the no-data text; on
				// load-more it only stops paging and keeps the existing rows.
				if (msg != null && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
					if (m_bIsRefresh) {
						m_bIsRefresh = false;
						m_lists.clear();
					}
					m_listview.setHasMoreData(false);
					m_adapter.notifyDataSetChanged();
					m_textNodata.setVisibility(m_lists.isEmpty() ? View.VISIBLE : View.GONE);
					updateSuccessView();
				} else if (m_lists.isEmpty()) {
					// Other failures replace the screen with the error view only when there is
					// nothing to show; otherwise the rows stay and the message is toasted.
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

	private class MsgAdapter extends BaseAdapter {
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
				convertView = LayoutInflater.from(MyServerSendMsgListActivity.this)
						.inflate(R.layout.list_item_server_send_msg, parent, false);
			}
			ServerSendMsgEntity msg = m_lists.get(position);
			TextView textTitle = ViewHolder.get(convertView, R.id.text_title);
			TextView textMember = ViewHolder.get(convertView, R.id.text_member);
			TextView textTime = ViewHolder.get(convertView, R.id.text_time);
			TextView textContent = ViewHolder.get(convertView, R.id.text_content);
			TextView textUrl = ViewHolder.get(convertView, R.id.text_url);
			textTitle.setText(msg.title);
			// Organization names arrive comma-separated; for example, "A,B" is shown as "A、B".
			textMember.setText("收件机构：" + (StringUtils.isEmpty(msg.agencyNames) ? "" : msg.agencyNames.replace(",", "、")));
			textTime.setText(CMTool.getAllTime(CMTool.getFormatedTimes(msg.create_Date)));
			textContent.setText(msg.content);
			if (StringUtils.isEmpty(msg.url)) {
				textUrl.setVisibility(View.GONE);
			} else {
				textUrl.setVisibility(View.VISIBLE);
				textUrl.setText("链接：" + msg.url);
			}
			return convertView;
		}
	}
}
