/*
 * Shows scientific-achievement items fetched from the ScShow resource as a paged pull-to-refresh
 * list inside a fragment. loadData and pull-down call setRefresh, which resets the row offset and
 * marks the request as a refresh; pull-up clears that mark and calls FetchTypeNews for the next
 * page. Every request takes a new m_nRequestSeq value, so only the latest request's callback
 * changes the list, and each success advances m_nStartRow by the rows received. The inner
 * MyAdapter reads m_scShowExperienceList directly and listens on EventBus for HidePopEntity to
 * close its pop-up menu; onDestroy removes that registration. Tapping a row opens
 * ScienceDetailActivity for it.
 */
package cn.prinevel.activity.homePage.technology;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * 科技成果展示Fragment
 */
public class TechAchivementFragment extends BaseFragment {
	private PullRefreshListView m_listView;
	public String m_szKey = ""; // 文章的筛选对象
	private List<ImsScShow> m_scShowExperienceList;
	private MyAdapter m_adapter;
	private LinearLayout m_layoutHead;
	private ImageView m_lineHead;
	/**
	 * Counted in rows here, not batches: it grows by each success's row count.
	 */
	private int m_nStartRow = 0; // 刷新时开始的行数
	private int m_nRowCount = 8; // 刷新时每次加载的行数
	private boolean m_bIsRefresh = false; // 是否为下拉刷新
	/**
	 * Incremented on every request, refresh or load-more, so any newer request makes older
	 * callbacks return early.
	 */
	private int m_nRequestSeq = 0; // 最近一次请求序号
	private boolean m_bIsVisible = false; // 判断Fragment是否可见
	private MyApplication m_application;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// 关键字存在时隐藏头部
		if (m_szKey.length() > 0) {

			View LoadHead = getViewById(R.id.layout_head);
			LoadHead.setVisibility(View.GONE);
		}
		m_layoutHead = (LinearLayout) getViewById(R.id.layout_head);
		m_lineHead = (ImageView) getViewById(R.id.line_head);
		// Both the head layout and its divider line are hidden here, whatever m_szKey holds.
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
				// Cleared so the next success appends to the list instead of replacing it.
				m_bIsRefresh = false;
				FetchTypeNews();
			}
		});

		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
				EventBus.getDefault().post(new HidePopEntity("-1"));
				// The position indexes m_scShowExperienceList; the adapter's getItem returns null,
				// so it is not used for lookup.
				ImsScShow imsScShow = m_scShowExperienceList.get(position);
				Intent intent = new Intent(getActivity(),
						ScienceDetailActivity.class);
				intent.putExtra("id", imsScShow.base_Id);
				intent.putExtra("tag", "kjcgzs"); // 科技成果展示
				startActivityForResult(intent, 0);
				getActivity().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);

			}
		});
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication) getActivity().getApplication();
		// The list is created only when absent and reused otherwise, while a new adapter is made
		// on every call.
		if (m_scShowExperienceList == null) {
			m_scShowExperienceList = new ArrayList<ImsScShow>();
		}
		m_adapter = new MyAdapter(getActivity());
	}

	@Override
	protected void loadData() {
		setRefresh();
	}

	private void setRefresh() {
		m_nStartRow = 0;
		m_bIsRefresh = true;
		FetchTypeNews();
	}

	// 获取技术成果展示列表
	private void FetchTypeNews() {
		Call<List<ImsScShow>> call = UtilHttpRequest.getIScShowResources().FetchScShow("技术成果展示", m_nStartRow, m_nRowCount);
		// Example: an earlier load-more took 5 and a pull-down then takes 6; when the load-more
		// answers, 5 != 6, so its rows are not appended to the refreshed list.
		final int nSeq = ++m_nRequestSeq;
		MeetingViewModel.FetchMeeting((BaseActivity) getActivity(), call, new ResultArrayCallBack() {
			@Override
			public void onSuccess(List list) {
				if (nSeq != m_nRequestSeq) return;
				// The list is cleared only for refresh requests; load-more results are appended.
				if (m_bIsRefresh) {
					m_scShowExperienceList.clear();
				}
				m_scShowExperienceList.addAll(list);
				// Example: a first page of 8 moves the offset to 8 and keeps loading on; a next
				// page of 3 moves it to 11, and the check below turns pull-up off.
				m_nStartRow += list.size();
				updateSuccessView();

				onRefreshComplete();
				if (list.size() >= m_nRowCount) {
					m_listView.setHasMoreData(true);
				} else {
					m_listView.setHasMoreData(false);
				}
				m_adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String string) {
				if (nSeq != m_nRequestSeq) return;
				// The success view is shown even on failure.
				updateSuccessView();
				if (string != null) {
					// A failure text equal to Cmd.HttpResultEmpty's value is treated as no rows: a
					// request from offset 0 empties the list, and further loading is turned off.
					// Any other failure leaves the list and the offset alone.
					if (string.equals(String.valueOf(Cmd.HttpResultEmpty))) {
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

	public class MyAdapter extends BaseAdapter {
		/**
		 * Holds only the most recently inflated menu, so the hide handler can close just that one.
		 */
		private View content;
		private Context context;
		private LayoutInflater m_listContainer = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 视图容器

		public MyAdapter(Context context) {
			this.context = context;
			EventBus.getDefault().register(this);
		}

		public void unregistEventbus(){
			// 注销EventBus
			EventBus.getDefault().unregister(this);
		}

		/**
		 * 隐藏弹出的操作菜单
		 */
		@Subscribe
		public void onEventMainThread(HidePopEntity model) {
			// @Subscribe without a thread mode runs this on the posting thread. It acts only when
			// a menu exists and is still attached; id "-1" picks the fast hide, and any other id,
			// including the no-argument entities posted in showMore, picks the normal one.
			if (content != null) {
				if (content.getParent() != null) {
					if ("-1".equals(model.getId())) {
						CMTool.hideToolsFast(context, content);
					} else {
						CMTool.hideTools(context, content);
					}
				}
			}
		}

		@Override
		public int getCount() {
			return m_scShowExperienceList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Lookups go through m_scShowExperienceList by position instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int arg0, View arg1, final ViewGroup arg2) {

			ImsScShow imsScShow = m_scShowExperienceList.get(arg0);
			// A new row view is inflated on every call and the recycled view in arg1 is ignored,
			// so nothing from an earlier row carries over.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.list_scshow_experience_item, null);
			TextView m_textName = (TextView) ViewHolder.get(view, R.id.text_name);
			TextView m_textReleastTime = (TextView) ViewHolder.get(view,
					R.id.text_release_time);

			ImageView m_imageDetail = (ImageView) ViewHolder.get(view,
					R.id.image_detail);
			String m_szPolicypic = imsScShow.pictureUrl;
			// The placeholder is set first. It stays when the picture URL is present but
			// GetUrlImage yields an empty string, while a null URL switches the image to
			// image_load.
			m_imageDetail.setImageResource(R.mipmap.ic_policy_default);
			m_textName.setText(imsScShow.title);
			if (m_szPolicypic != null) {
				// Requests an image sized 100 by 75 dp, converted to pixels.
				String szSrcPic = m_application.GetUrlImage(m_szPolicypic,
						CMTool.dip2px(100), CMTool.dip2px(75));
				if (!TextUtils.isEmpty(szSrcPic)) {
					ImageLoaderUtil.defaultImage(m_imageDetail, szSrcPic,
							R.mipmap.image_load);

				}
			} else {
				m_imageDetail.setImageResource(R.mipmap.image_load);
			}

			String sz = String.format("%s", CMTool.getNewsFormatedTime(imsScShow.ulTime));
			m_textReleastTime.setText(sz);
			return view;

		}

		private void showMore(View convertView, ImsScShow result, int position) {

			// Posted first so that any other open menu closes before this one is added.
			EventBus.getDefault().post(new HidePopEntity());
			content = m_listContainer.inflate(R.layout.list_item_server_need_more,
					null);
			// The width is the screen width less 90 dp, and the height matches the row.
			content.setLayoutParams(new ViewGroup.LayoutParams(CMTool
					.getScreenWidth(context) - CMTool.Dp2Px(context, 90),
					ViewGroup.LayoutParams.MATCH_PARENT));

			((ViewGroup) convertView).addView(content);

			CMTool.showTools(context, content);

			LinearLayout layoutNone = (LinearLayout) ViewHolder.get(content,
					R.id.layout_none);
			TextView textContact = (TextView) ViewHolder.get(content,
					R.id.text_contact);

			TextView textAddfavorite = (TextView) ViewHolder.get(content,
					R.id.text_collect);

			textContact.setVisibility(View.GONE); // 将textContact隐藏
			textAddfavorite.setText("收藏");

			layoutNone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new HidePopEntity());
				}
			});

			textAddfavorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new HidePopEntity());

					// When logged in, only the list is redrawn; otherwise the login screen opens
					// through jumpActivity.
					if (m_application.IsLogin()) {
						notifyDataSetChanged();
					} else {
						Intent intent = new Intent(getActivity(),
								LoginActvity.class);
						((BaseActivity) getActivity()).jumpActivity(intent);
					}

				}
			});
		}

		/**
		 * 添加到收藏
		 */
		private void AddFavorite(final BaseActivity context,
				String m_szSessionId, String m_ulNewsID, final int m_ItemId) {
			// Without login no request is sent, and LoginActvity is started with mark "login"
			// instead. On success a toast is shown and the list redraws; failures are ignored.
			if (m_application.IsLogin()) {
				Call<Object> call = UtilHttpRequest.getINewsResources().AddReadFavorites(m_szSessionId, m_ulNewsID);
				PolicyViewModel.AddFavorite(context, call, new ResultStringCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        toast("收藏成功");
                        m_adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String string) {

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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the EventBus registration the adapter made in its constructor, so the bus stops
		// delivering events to it once the fragment is gone.
		m_adapter.unregistEventbus();
	}

}
