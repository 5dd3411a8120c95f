/*
 * Shows a paged, pull-to-refresh list of show entries fetched for one fixed category, and opens a
 * detail screen when an entry is tapped. loadData starts a refresh that resets the row offset, and
 * pulling up loads the next page from the current offset. Each request carries a sequence number,
 * so only the newest response changes the shared list, which the inner adapter reads directly. The
 * adapter registers itself on EventBus when it is created and is unregistered in onDestroy; it
 * reacts to HidePopEntity events by hiding its popup tools view.
 */
package cn.prinevel.activity.homePage.finace;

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
import cn.prinevel.activity.homePage.server.ScienceDetailActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.ViewHolder;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.MeetingViewModel;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class SuccessCaseFragment extends BaseFragment {
	private PullRefreshListView m_listView;
	private List<ImsScShow> m_scShowExperienceList;
	private MyAdapter m_adapter;

	/**
	 * Offset of the next page to request, advanced by the size of each page received; for example,
	 * a refresh returning 8 rows sets it to 8, and a following load returning 3 sets it to 11.
	 */
	private int m_nStartRow = 0;
	private int m_nRowCount = 8;
	/**
	 * True for a refresh, where the response replaces the list; false for a load-more, where the
	 * response is appended.
	 */
	private boolean m_bIsRefresh = false;
	/**
	 * Incremented for each request; a callback whose captured number no longer matches is stale
	 * and is ignored.
	 */
	private int m_nRequestSeq = 0;
	public String m_szKey = "";
	private LinearLayout m_layoutHead;
	private ImageView m_lineHead;

	private MyApplication m_application;
	private boolean m_bIsVisible = false;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		if (m_szKey.length() > 0) {
			getViewById(R.id.layout_head).setVisibility(View.GONE);
		}
		m_layoutHead = (LinearLayout) getViewById(R.id.layout_head);
		m_lineHead = (ImageView) getViewById(R.id.line_head);
		m_layoutHead.setVisibility(View.GONE);
		m_lineHead.setVisibility(View.GONE);
		m_listView = (PullRefreshListView) getViewById(R.id.list_news);
		// Relies on initVariables having already created m_adapter and the backing list.
		m_listView.setAdapter(m_adapter);
		m_listView.setOnPullListener(new PullRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				m_bIsRefresh = false;
				FetchTypeNews();
			}
		});
		m_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Posts the "-1" hide event first, so any open popup closes at once before
						// the detail screen is opened.
						EventBus.getDefault().post(new HidePopEntity("-1"));
						ImsScShow result = m_scShowExperienceList.get(position);
						Intent m_Intent = new Intent(getActivity(),
								ScienceDetailActivity.class);
						m_Intent.putExtra("id", result.base_Id);
						// The tag extra tells the detail screen which kind of entry the id belongs
						// to.
						m_Intent.putExtra("tag", "cgal");
						startActivityForResult(m_Intent, 0);
						getActivity().overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					}
				});
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication) getActivity().getApplication();
		if (m_scShowExperienceList == null) {
			m_scShowExperienceList = new ArrayList<ImsScShow>();
		}
		m_adapter = new MyAdapter(getActivity());
	}

	@Override
	protected void loadData() {
		setRefresh();
	}

	/**
	 * 刷新
	 */
	private void setRefresh() {
		m_nStartRow = 0;
		m_bIsRefresh = true;
		FetchTypeNews();
	}

	/**
	 * Requests up to m_nRowCount rows starting at m_nStartRow, so the mode flag and offset must be
	 * set before each call.
	 */
	private void FetchTypeNews() {
		Call<List<ImsScShow>> call = UtilHttpRequest.getIScShowResources()
				.FetchScShow("成功案例", m_nStartRow, m_nRowCount);
		// If a refresh sends number 5 and a load then sends 6, a late response to 5 no longer
		// matches and changes nothing.
		final int nSeq = ++m_nRequestSeq;
		MeetingViewModel.FetchMeeting((BaseActivity) getActivity(), call,
				new ResultArrayCallBack() {
					@Override
					public void onSuccess(List list) {
						if (nSeq != m_nRequestSeq) return;
						if (m_bIsRefresh) {
							// Clearing only on refresh lets a load-more keep the rows already
							// shown.
							m_scShowExperienceList.clear();
						}
						m_scShowExperienceList.addAll(list);
						m_nStartRow = m_nStartRow + list.size();
						updateSuccessView();
						onRefreshComplete();
						// A full page of 8 or more means another page may exist, so loading stays
						// enabled; a short page ends paging.
						if (list.size() >= m_nRowCount) {
							m_listView.setHasMoreData(true);
						} else {
							m_listView.setHasMoreData(false);
						}
						m_adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String result) {
						if (nSeq != m_nRequestSeq) return;
						updateSuccessView();
						// Only the empty-result code changes the list; other failures keep the
						// current rows and just stop the indicators.
						if (result != null
								&& result.equals(String
										.valueOf(Cmd.HttpResultEmpty))) {
							// An empty first page clears stale rows, while an empty later page
							// keeps what was already loaded.
							if (m_nStartRow == 0) {
								m_scShowExperienceList.clear();
							}
							m_adapter.notifyDataSetChanged();
							m_listView.setHasMoreData(false);
						}
						onRefreshComplete();
					}
				});
	}

	/**
	 * Stops both the refresh and load indicators, whichever of them started the request.
	 */
	private void onRefreshComplete() {
		m_listView.setRefreshing(false);
		m_listView.onRefreshComplete();
		m_listView.onLoadComplete();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			m_bIsVisible = true;
		} else {
			m_bIsVisible = false;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.fragment_news_list;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the adapter so the EventBus no longer holds it after the fragment is
		// destroyed.
		m_adapter.unregistEventbus();
	}

	public class MyAdapter extends BaseAdapter {

		/**
		 * Popup tools view created by showMore; it stays null until then, and the event handler
		 * acts only while it is attached.
		 */
		private View content;
		private Context context;
		@SuppressWarnings("static-access")
		private LayoutInflater m_listContainer = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

		public MyAdapter(Context context) {
			this.context = context;
			EventBus.getDefault().register(this);
		}

		public void unregistEventbus() {
			EventBus.getDefault().unregister(this);
		}

		// Hides the popup tools view; id "-1" hides it without animation
		@Subscribe
		public void onEventMainThread(HidePopEntity model) {
			if (content != null && content.getParent() != null) {
				if ("-1".equals(model.getId())) {
					CMTool.hideToolsFast(context, content);
				} else {
					CMTool.hideTools(context, content);
				}

			}
		}

		@Override
		public int getCount() {
			return m_scShowExperienceList.size();
		}

		/**
		 * Returns null and id 0, so the click handler and getView read m_scShowExperienceList by
		 * position instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView, then fills in the
			// title, picture and time.
			final ImsScShow result = m_scShowExperienceList.get(position);
			View view = View.inflate(getActivity(),
					R.layout.list_scshow_experience_item, null);
			TextView m_textName = ViewHolder.get(view, R.id.text_name);
			TextView m_textReleastTime = ViewHolder.get(view,
					R.id.text_release_time);
			ImageView m_imageDetail = ViewHolder.get(view, R.id.image_detail);
			m_textName.setText(Html.fromHtml((result.title == null ? ""
					: result.title)));

			String m_szPolicypic = result.pictureUrl;
			// Sets the placeholder first, so a row keeps it when the picture URL is null or
			// resolves to an empty string.
			m_imageDetail.setImageResource(R.mipmap.image_load);
			if (m_szPolicypic != null) {
				// Asks for an image sized to 100 by 75 dp, converted to pixels.
				String szSrcPic = m_application.GetUrlImage(m_szPolicypic,
						CMTool.dip2px(100), CMTool.dip2px(75));
				if (!TextUtils.isEmpty(szSrcPic)) {
					ImageLoaderUtil.defaultImageRead(m_imageDetail, szSrcPic,
							R.mipmap.image_load);
				}
			} else {
				m_imageDetail.setImageResource(R.mipmap.image_load);
			}
			String sz = String.format("%s",
					CMTool.getNewsFormatedTime(result.ulTime));
			m_textReleastTime.setText(sz);
			return view;
		}

		/**
		 * Posts a hide event first so an earlier popup closes, then adds a tools view into the row
		 * with a width of the screen minus 90 dp at full height.
		 */
		private void showMore(View convertView, ImsScShow result, int position) {
			EventBus.getDefault().post(new HidePopEntity());
			content = m_listContainer.inflate(
					R.layout.list_item_server_need_more, null);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					CMTool.getScreenWidth(context) - CMTool.Dp2Px(context, 90),
					ViewGroup.LayoutParams.MATCH_PARENT);
			content.setLayoutParams(lp);
			((ViewGroup) convertView).addView(content);
			CMTool.showTools(context, content);
			LinearLayout layoutNone = ViewHolder.get(content, R.id.layout_none);
			TextView textContact = ViewHolder.get(content, R.id.text_contact);
			TextView textAddfavorite = ViewHolder.get(content,
					R.id.text_collect);
			textContact.setVisibility(View.GONE);
			// The contact action is hidden, so only the collect action and the background area
			// respond.
			textAddfavorite.setText("收藏");
			layoutNone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new HidePopEntity());
				}
			});

			// Closes the popup; when logged in it refreshes the list, and otherwise it opens the
			// login screen.
			textAddfavorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new HidePopEntity());
					if (m_application.IsLogin()) {
						notifyDataSetChanged();
					} else {
						Intent intent = new Intent(getActivity(),
								LoginActvity.class);
						BaseActivity act = (BaseActivity) getActivity();
						act.jumpActivity(intent);
					}
				}
			});
		}

		/**
		 * When logged in, sends the favorite request, then shows a toast and refreshes the list on
		 * success while ignoring failures; otherwise it opens the login screen with a mark extra
		 * and a slide animation.
		 */
		private void AddFavorite(BaseActivity context, String m_szSessionId,
				String m_ulNewsID, final int m_ItemId) {
			if (m_application.IsLogin()) {
				Call<Object> call = UtilHttpRequest.getINewsResources()
						.AddReadFavorites(m_szSessionId, m_ulNewsID);
				PolicyViewModel.AddFavorite(context, call,
						new ResultStringCallBack() {

							@Override
							public void onSuccess(Map<String, String> result) {
								toast("收藏成功");
								notifyDataSetChanged();
							}

							@Override
							public void onFailure(String result) {
							}

						});
			} else {
				Intent intent = new Intent(context, LoginActvity.class);
				intent.putExtra("mark", "login");
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		}
	}
}
