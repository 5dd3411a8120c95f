/*
 * Shows a paged, pull-to-refresh list of ImsScShow items of one fixed type, fetched through
 * MeetingViewModel.FetchMeeting. Both loadData and a pull-down go through setRefresh, which resets
 * the offset and sets the refresh flag so the next success replaces the list. A load-more pull
 * clears that flag so the next page is appended. Each fetch gets a sequence number, and only the
 * latest fetch's callbacks touch the list. The inner adapter registers itself on EventBus when it
 * is built, and onDestroy unregisters it.
 */
package cn.prinevel.activity.homePage.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.MeetingViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class ProductServerActivity extends BaseActivity {

	private MyAdapter m_adapter;
	private MyApplication m_application;
	private PullRefreshListView m_listView;
	private LinearLayout m_layoutHead;
	private ImageView m_lineHead;

	private List<ImsScShow> m_scShowExperienceList;

	private int m_nStartRow = 0;
	/**
	 * Page size sent with each request; also the threshold for deciding whether more pages may
	 * exist.
	 */
	private int m_nRowCount = 8;
	/**
	 * Read in onSuccess to choose between replacing the list and appending to it; setRefresh sets
	 * it and onLoad clears it.
	 */
	private boolean m_bIsRefresh = false;
	/**
	 * Number of the latest fetch; a response from an earlier fetch is ignored.
	 */
	private int m_nRequestSeq = 0;
	public String m_szKey = "";
	private boolean m_bIsVisible = false;
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("重点产业");
		if (m_szKey.length() > 0) {
			getViewById(R.id.layout_head).setVisibility(View.GONE);
		}
		m_layoutHead = (LinearLayout) getViewById(R.id.layout_head);
		m_lineHead = (ImageView) getViewById(R.id.line_head);
		m_layoutHead.setVisibility(View.GONE);
		m_lineHead.setVisibility(View.GONE);
		m_listView = (PullRefreshListView) getViewById(R.id.list_news);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Appending keeps earlier rows; m_nStartRow still holds the offset reached by the
				// previous pages.
				m_bIsRefresh = false;
				FetchTypeNews();
			}
		});
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id "-1" makes the adapter's subscriber use the fast hide, so any open action
				// panel closes before the detail screen opens.
				EventBus.getDefault().post(new HidePopEntity("-1"));
				ImsScShow imsScShow = m_scShowExperienceList.get(position);
				Intent intent = new Intent(ProductServerActivity.this, ScienceDetailActivity.class);
				intent.putExtra("id", imsScShow.base_Id);
				intent.putExtra("tag", "cyfw");
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication) getApplication();

		if (m_scShowExperienceList == null) {
			m_scShowExperienceList = new ArrayList<ImsScShow>();
		}
		m_adapter = new MyAdapter(this);
	}

	@Override
	protected void loadData() {
		setRefresh();
	}

	private void setRefresh() {
		// Restarting at row 0 together with the refresh flag makes the reply replace the whole
		// list.
		m_nStartRow = 0;
		m_bIsRefresh = true;
		FetchTypeNews();
	}

	private void FetchTypeNews() {
		Call<List<ImsScShow>> call = UtilHttpRequest.getIScShowResources().FetchScShow("重点产业", m_nStartRow, m_nRowCount);
		// The number is taken before the request runs. Example: a refresh takes 3 and a load-more
		// then takes 4; when reply 3 arrives, 3 != 4 and it is dropped.
		final int nSeq = ++m_nRequestSeq;
		MeetingViewModel.FetchMeeting(this, call, new ResultArrayCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List list) {
				if (nSeq != m_nRequestSeq) return;
				if (m_bIsRefresh) {
					m_scShowExperienceList.clear();
				}
				m_scShowExperienceList.addAll(list);
				// Advances the offset by what actually came back, e.g. a first page of 8 moves the
				// next request's start row to 8.
				m_nStartRow += list.size();
				updateSuccessView();
				onRefreshComplete();
				// A full page of 8 may mean more rows remain; a short page, e.g. 5, turns
				// load-more off.
				if (list.size() >= m_nRowCount) {
					m_listView.setHasMoreData(true);
				} else {
					m_listView.setHasMoreData(false);
				}
				m_adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				if (nSeq != m_nRequestSeq) return;
				updateSuccessView();
				if (message != null) {
					// Only the server's empty-result code changes the list; any other failure
					// message leaves rows and the more-data flag as they were.
					if (message.equals(String.valueOf(Cmd.HttpResultEmpty))) {
						// An empty first page clears old rows, while an empty later page keeps the
						// rows already shown.
						if (m_nStartRow == 0) {
							m_scShowExperienceList.clear();
						}
						m_adapter.notifyDataSetChanged();
						m_listView.setHasMoreData(false);
					}
				}
				onRefreshComplete();
			}
		});
	}

	/**
	 * Stops both the pull-down and the load-more indicators, since either kind of fetch ends here.
	 */
	private void onRefreshComplete() {
		m_listView.setRefreshing(false);
		m_listView.onRefreshComplete();
		m_listView.onLoadComplete();

	}

	/**
	 * Reads the activity's list directly, so it always shows whatever the fetch callbacks last put
	 * there.
	 */
	public class MyAdapter extends BaseAdapter {

		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			// Paired with unregistEventbus, which onDestroy calls.
			EventBus.getDefault().register(this);
		}

		public void unregistEventbus() {
			EventBus.getDefault().unregister(this);
		}

		@Subscribe
		public void onEventMainThread(HidePopEntity model) {
			// Acts only when a panel exists and is still attached; "-1" selects the fast hide, any
			// other id the normal one.
			if (content != null && content.getParent() != null) {
				if ("-1".equals(model.getId())){
					CMTool.hideToolsFast(context, content);
				}else {
					CMTool.hideTools(context, content);
				}
			}
		}

		@Override
		public int getCount() {
			return m_scShowExperienceList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {

			final ImsScShow scShow = m_scShowExperienceList.get(position);

			View view = LayoutInflater.from(ProductServerActivity.this)
					.inflate(R.layout.list_scshow_experience_item, null);
			final TextView m_textName=ViewHolder.get(view, R.id.text_name);
			TextView m_textReleastTime=ViewHolder.get(view, R.id.text_release_time);
    		final ImageView m_imageDetail=ViewHolder.get(view, R.id.image_detail);


			// Titles are rendered as HTML; a null title becomes empty text.
			m_textName.setText(Html.fromHtml(scShow.title == null ? "" : scShow.title));

			String m_szPolicypic = scShow.pictureUrl;
			// The placeholder stays visible until the loader replaces it, and remains if no URL
			// can be built.
			m_imageDetail.setImageResource(R.mipmap.image_load);

			if (m_szPolicypic != null) {
				// Asks the application for an image URL sized to 100x75 dp in pixels; an empty
				// result leaves the placeholder.
				String szSrcPic = m_application.GetUrlImage(m_szPolicypic, CMTool.dip2px(100), CMTool.dip2px(75));
    			if(!TextUtils.isEmpty(szSrcPic)){
					ImageLoaderUtil.defaultImageRead(m_imageDetail,szSrcPic,R.mipmap.image_load);
    			}
    		}else{
    			m_imageDetail.setImageResource(R.mipmap.image_load);
    		}

			String sz = String.format("%s", CMTool.getNewsFormatedTime(scShow.ulTime));
			m_textReleastTime.setText(sz);

			return view;
		}

		/**
		 * The last action panel added by showMore, which the event handler hides.
		 */
		View  content;
		LayoutInflater m_listContainer = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
		// Shows the slide-in action panel over the given item view
		private void showMore(View convertView, final ImsScShow result, final int position) {
			// With the default posting mode, this event is delivered right away, so the previous
			// panel is hidden before content is reassigned.
			EventBus.getDefault().post(new HidePopEntity());
			content = m_listContainer.inflate(
					R.layout.list_item_server_need_more, null);
			// The panel is screen width minus 90 dp wide and fills the row's height.
			content.setLayoutParams(new ViewGroup.LayoutParams( CMTool.getScreenWidth(context)- CMTool.Dp2Px(context,90), ViewGroup.LayoutParams.MATCH_PARENT));
			((ViewGroup) convertView).addView(content);
			CMTool.showTools(context, content);
			LinearLayout layoutNone = ViewHolder.get(content, R.id.layout_none);
			final TextView textContact = ViewHolder.get(content, R.id.text_contact);
			final TextView textAddfavorite = ViewHolder.get(content, R.id.text_collect);
			textContact.setVisibility(View.GONE);
			textAddfavorite.setText("收藏");

			// Tapping the blank area posts a hide event, which closes this panel through the
			// subscriber.
			layoutNone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new HidePopEntity());
				}
			});

		}

	}

	@Override
	public int getMainLayout() {
		return R.layout.fragment_news_list;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the adapter from EventBus so it stops receiving hide events after the activity
		// is gone.
		m_adapter.unregistEventbus();
	}
}
