/*
 * Builds a service home screen: a pull-to-refresh list whose header holds a type grid and a
 * two-page pager of organization and service lists, above rows fed from m_listLike. Service types
 * load first from the cached JSON under "serverType" and then from the network, each time with a
 * synthetic "全部" entry added at the front. Picking a type stores its id in the static m_kind1, and
 * setRefresh passes it to both child fragments. The header tabs, the pager and setPageSelected
 * keep m_indexServer in step, and setMore reads it to choose the search screen. The paging state
 * m_index and m_isRefresh is shared by setRefresh, onActivityResult and the list callbacks.
 */
package cn.prinevel.activity.homePage.server;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.SearchActivity;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.adapter.ServerListServerAdapter;
import cn.prinevel.adapter.ServerTypeListAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.model.ServerTypeListEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.EventBusKey;
import cn.prinevel.utils.JsonUtil;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.view.MyGridView;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListViewViewpaper;
import cn.prinevel.viewModel.UtilModel;
import cn.prinevel.viewModel.SearchViewModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 服务
 */
public class ServerFragment extends BaseFragment
{
	private ImageView m_imageTop;// 置顶
	protected ImageView m_imageSend;// 服务发布
	private ImageView m_imageMap;// 地图
	private ImageView	m_imageNewMsg;// 消息
	/**
	 * Static, so the city outlives a single fragment instance and is shared with any subclass;
	 * onActivityResult sets it from the map screen.
	 */
	protected static String m_City = ""; // 城市
	/**
	 * Static type filter passed to both child list fragments; initVariables resets it to "" so a
	 * value from an earlier instance is not carried over.
	 */
	protected static String m_kind1 = ""; // 一级类型
	/**
	 * Last type tapped in the grid; setMore forwards it to the search screens unless it is the
	 * synthetic "全部" entry.
	 */
	private ServerTypeListEntity m_entityType;// 选中的
	/**
	 * Top-level service types shown in the grid, with the synthetic entry at index 0 once loaded.
	 */
	private List<ServerTypeListEntity> m_lists;
	private MyGridView m_gridview;
	private ServerTypeListAdapter m_adapter; // 服务类型
	private ArrayList<ServerListEntity> m_listLike;// 猜你喜欢
	private ServerListServerAdapter m_adapterLike; // 猜你喜欢
	private MyApplication m_application;
	/**
	 * Offset sent as the first paging argument; setRefresh and onActivityResult reset it to 0, and
	 * each successful page adds its size.
	 */
	private int m_index = 0;
	/**
	 * When true, the next successful page replaces m_listLike instead of appending to it; the
	 * success callback clears the flag after one use.
	 */
	private boolean m_isRefresh=true;
	/**
	 * Whether setRefresh shows the progress dialog; only a grid tap sets it and setRefresh resets
	 * it, so the refresh run from loadData has no dialog.
	 */
	private boolean m_isShow=false;
	private PullRefreshListViewViewpaper m_listview;
	private View m_Header;
	private TextView m_textSearch;// 搜索
	private TextView m_textMore; // 更多
	private TextView m_textMoreBottom;
	private TextView m_textOrg; // 机构
	private ImageView m_lineOrg;
	private TextView m_textServer; // 服务
	private ImageView m_lineServer;
	private LinearLayout m_layoutOrg; // 机构
	private LinearLayout m_layoutServer;
	/**
	 * Added to getScrollY once the first visible position is 1 or more.
	 */
	private int m_HeaderHeight; // 头部图片高度
	
	private ViewPager m_viewPager;
	private List<Fragment> m_listFragment = new ArrayList<Fragment>();// 显示页面集合
	/**
	 * Current pager page, 0 for organizations and 1 for services; read by setMore.
	 */
	private int m_indexServer =0;
	
	/**
	 * Last offset computed in onScroll, used to skip visibility updates when the offset has not
	 * moved.
	 */
	private int m_oldScrollY=0;
	@Override
	protected void initVariables()
	{
		m_application = (MyApplication) getActivity().getApplication();
		m_kind1 = ""; // 一级类型
		m_lists = new ArrayList<ServerTypeListEntity>();
		m_listLike = new ArrayList<ServerListEntity>();
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		m_imageTop = getViewById(R.id.image_top);
		m_imageSend = getViewById(R.id.image_send);
		m_imageMap = getViewById(R.id.image_map);
		m_imageNewMsg= getViewById(R.id.image_new_msg);
		m_listview = getViewById(R.id.list_view);
		// The header must be built here, before the listeners below, because m_textSearch, the
		// tabs, the grid and the pager all come from it.
		m_Header = createView();
		m_listview.addHeaderView(m_Header);
		m_listview.setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				int scrollY = getScrollY(view);
				if (m_oldScrollY == scrollY) {
					m_oldScrollY = scrollY;
				} else {
					m_oldScrollY = scrollY;
					// Example: with a window height of 1920, the back-to-top image appears once
					// scrollY exceeds 2880 and hides again below that.
					if (scrollY > CMTool.getWindowsHeight(getActivity()) * 1.5) {
						m_imageTop.setVisibility(View.VISIBLE);
					} else {
						m_imageTop.setVisibility(View.GONE);
					}
				}
			}
		});
		m_textSearch.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("type", SearchViewModel.SearchServer);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
			}
		});
		m_layoutOrg.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				m_viewPager.setCurrentItem(0);
			}
		});
		m_layoutServer.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				m_viewPager.setCurrentItem(1);
			}
		});
		m_textMore.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				setMore();
			}
		});
		// 服务主页机构列表
		Fragment fragment = new ServerHomeOrgListFragment();
		// Insertion order fixes the page index: index 0 is organizations and index 1 is services,
		// matching the tab clicks, setMore and the casts in setRefresh.
		m_listFragment.add(fragment);
		// 服务主页服务列表
		Fragment fragment1 = new ServerHomeServerListFragment();
		m_listFragment.add(fragment1);
		m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(
				getChildFragmentManager());
		m_viewPager.setAdapter(pagerAdapter);
		// performClick moves the pager to page 0; setPageSelected(0) then sets m_indexServer and
		// styles the tabs directly instead of waiting on the page-change listener.
		m_layoutOrg.performClick();
		setPageSelected(0);
		
		m_adapter = new ServerTypeListAdapter(getActivity(), m_lists,
				R.layout.list_item_server_grid);
		m_gridview.setAdapter(m_adapter);
		m_gridview.setOnItemClickListener(new OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Tapping a type highlights it, remembers it for setMore and reruns both child
				// fetches with the dialog shown; a type whose base_Id StringUtils.isEmpty reports
				// as empty filters with "".
				m_adapter.changeState(m_lists.get(position));
				m_entityType = m_lists.get(position);
				m_kind1 = StringUtils.isEmpty(m_lists.get(position).base_Id)?"":m_lists.get(position).base_Id;
				m_isShow = true;
				setRefresh();
			}
		});
		m_adapterLike = new ServerListServerAdapter(getActivity(),m_listLike,R.layout.list_item_server_like,listener);
		m_listview.setAdapter(m_adapterLike);
		m_listview.setEnabled(false);
		m_listview.setPullLoadEnabled(false);
		m_listview.setOnItemClickListener(new OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				EventBus.getDefault().post(new HidePopEntity("-1"));
				Intent intent = new Intent(getActivity(),ServerDetailActivity.class);
				// Position 0 is the header view, so the tapped row is m_listLike at position - 1.
				intent.putExtra("item",m_listLike.get(position-1));
				jumpActivity(intent);
			}
		});
		m_imageTop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				m_listview.getListView().setSelection(0);
			}
		});
		m_imageMap.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), ServerMapActivity.class);
				startActivityForResult(intent, 1000);
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		m_imageNewMsg.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), MyServerSendMsgListActivity.class);
				jumpActivity(intent);
				((AnimationDrawable) m_imageNewMsg.getBackground()).stop();
				m_imageNewMsg.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Opens the organization or service search for the current page, passing the selected type as
	 * "item" unless nothing or the synthetic "全部" entry is selected; any other m_indexServer opens
	 * nothing.
	 */
	private void setMore(){
		if (m_indexServer == 0) {
			Intent intent = new Intent(getActivity(), ServerSearchOrgListActivity.class);
			if(m_entityType!=null&&!m_entityType.base_Name.equals("全部")){
				intent.putExtra("item", m_entityType);
			}
			jumpActivity(intent);
		}else if (m_indexServer == 1) {
			Intent intent = new Intent(getActivity(), ServerSearchServerListActivity.class);
			if(m_entityType!=null&&!m_entityType.base_Name.equals("全部")){
				intent.putExtra("item", m_entityType);
			}
			jumpActivity(intent);
		}
	}
	
	/**
	 * Handles adapter actions: type 3 opens a contact for the row's id_Creator and sends
	 * logged-out users to login instead; type 4 goes to AddFavorite, which does its own login
	 * check; other types are ignored.
	 */
	private ICustomListener listener = new ICustomListener()
	{
		
		@Override
		public void onCustomListener(int type, Object obj, int position)
		{
			ServerListEntity result;
			switch (type) {
			case 3:
				if (!m_application.IsLogin()) {
					jumpActivity(new Intent(getActivity(),LoginActvity.class));
				}else {
					result=(ServerListEntity) obj;
					CMTool.jumpContact(getActivity(), Long.valueOf(result.id_Creator));
				}
				break;
			case 4:
				result=(ServerListEntity) obj;
				AddFavorite(result.base_Id);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Releases the adapter's event-bus registration when the fragment is destroyed.
		m_adapterLike.unregistEventBus();
	}
	
	@Override
	protected void loadData()
	{
		// 先获取存储中的服务类型 在进行请求
		String json = SetMgr.GetString("serverType", "[]");
		List<ServerTypeListEntity> list = JsonUtil.convertJsonToList(json,
				new TypeToken<List<ServerTypeListEntity>>()
				{
				}.getType());
		for (int i = 0; i < list.size(); i++) {
			// Only top-level types, those with an empty base_ParentId, go into the grid; the cache
			// holds the whole list.
			if ("".equals(list.get(i).base_ParentId)) {
				m_lists.add(list.get(i));
			}
		}
		ServerTypeListEntity entityTemp = new ServerTypeListEntity();
		entityTemp.base_Name = "全部";
		entityTemp.base_ParentId = "";
		// The synthetic entry is inserted after filtering so that it leads the grid.
		m_lists.add(0, entityTemp);
		m_adapter.notifyDataSetChanged();
		FetchFwtservicekind();
		setRefresh();
	}

	private void FetchFwtservice()
	{
		String strCity=""; // 城市
		// Requests 10 items from offset m_index; setMore(List) takes a full page of 10 as a sign
		// that more may follow.
		Call<List<ServerListEntity>> call = UtilHttpRequest.getIServerResource()
				.FetchFwtservice(m_index, 10, "7", "", strCity, "", "", "", "", "", "");
		UtilModel.FetchList(((BaseActivity)getActivity()), call, new ResultArrayCallBackNew()
		{
			
			@Override
			public void onSuccess(ArrayList jsonArray)
			{
				List<ServerListEntity> list = jsonArray;
				// Example: on a refresh the old rows are cleared and a first page of 10 sets
				// m_index to 10 and enables pull-to-load; a later page of 4 raises it to 14 and
				// disables loading.
				if (m_isRefresh) {
					m_isRefresh = false;
					m_listLike.clear(); // 移除数据
				}
				onRefreshComplete();
				setMore(list);
				if (!StringUtils.isEmpty(list)) {
					m_listLike.addAll(list);
					m_index = m_index + list.size();
				}
				m_adapterLike.notifyDataSetChanged();
				// 隐藏加载动画
				updateSuccessView();
				CMTool.progressDialogDismiss();
			}
			
			@Override
			public void onFailure(String msg)
			{
				CMTool.progressDialogDismiss();
				onRefreshComplete();
				updateSuccessView();
				// The empty-result code from the server ends paging; on a refresh it also clears
				// the old rows so a stale list is not left showing.
				if (msg != null
						&& msg.equals(String
								.valueOf(Cmd.HttpResultEmpty))) {
					if (m_isRefresh) {
						m_listLike.clear();// 移除数据
					}
					m_listview.setHasMoreData(false);
					m_listview.setPullLoadEnabled(false);
				}
				m_adapterLike.notifyDataSetChanged();
			}
		});
	}

	private View createView()
	{
		// Inflated without a parent because it becomes the list's header view.
		View mContainer = LayoutInflater.from(getActivity()).inflate(R.layout.activity_server_view, null);
		m_textSearch = getViewById(mContainer, R.id.text_search);
		m_gridview = getViewById(mContainer, R.id.gridview);
		m_textMore = getViewById(mContainer, R.id.text_more);
		m_textMoreBottom = getViewById(mContainer, R.id.text_more_bottom);
		m_layoutServer = getViewById(mContainer, R.id.layout_server);
		m_textServer = getViewById(mContainer, R.id.text_server);
		m_lineServer = getViewById(mContainer, R.id.line_server);
		m_layoutOrg= getViewById(mContainer, R.id.layout_org);
		m_textOrg = getViewById(mContainer, R.id.text_org);
		m_lineOrg = getViewById(mContainer, R.id.line_org);
		m_viewPager = (ViewPager) getViewById(mContainer, R.id.m_viewpager);
		// The search entry inside the header is hidden, though initViews still sets its click
		// listener.
		m_textSearch.setVisibility(View.GONE);
		return mContainer;
	}
	@Override
	public int getMainLayout()
	{
		return R.layout.activity_server;
	}
	
	

	/**
	 * 刷新 请求
	 */
	private void setRefresh()
	{
		// Shows the dialog per m_isShow, then resets paging so the next page replaces the list
		// from offset 0 and asks both child fragments to fetch with the current m_kind1. Each call
		// has its own try, so an exception from the first still lets the second run.
		CMTool.progressDialogShow(getActivity(), m_isShow);
		m_isShow=false;
		m_index = 0;
		m_isRefresh=true;
		try {
			((ServerHomeOrgListFragment)m_listFragment.get(0)).FetchFwtagency(m_kind1); // 机构
		} catch (Exception e) {
		}
		try {
			((ServerHomeServerListFragment) m_listFragment.get(1))
			.FetchFwtservice(m_kind1); // 服务
		} catch (Exception e) {
		}
	}

	private void onRefreshComplete()
	{
		// Clears the refresh and load indicators, whichever gesture started the request.
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	private void setMore(List mResult)
	{
		// null keeps more-data on and leaves the pull-to-load setting unchanged; 10 or more items
		// enable loading; anything shorter, including an empty list, stops it.
		if (mResult == null) {
			m_listview.setHasMoreData(true);
		}else {
			if(mResult.size() >= 10){
				m_listview.setHasMoreData(true);
				m_listview.setPullLoadEnabled(true);
			}else{
				m_listview.setHasMoreData(false);
				m_listview.setPullLoadEnabled(false);
			}
		}
	}

	
	class MyOnPageChangeListener implements OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
			
		}
		
		
		@Override
		public void onPageSelected(int arg0)
		{
			setPageSelected(arg0);
		}
	}
	
	
	private void setPageSelected(int position)
	{
		m_indexServer = position;
		// Notifying the adapter makes getItemPosition return POSITION_NONE for each page, so the
		// pages are rebuilt whenever the selection changes.
		m_viewPager.getAdapter().notifyDataSetChanged();
		// Both tabs are first reset to the unselected color with the underline hidden, then only
		// the tab at position is drawn in red; positions other than 0 or 1 leave both tabs
		// unselected.
		m_textOrg.setSelected(false);
		m_textOrg.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineOrg.setVisibility(View.INVISIBLE);
		m_lineOrg.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
		m_textServer.setSelected(false);
		m_textServer.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineServer.setVisibility(View.INVISIBLE);
		m_lineServer.setBackgroundColor(getResources().getColor(R.color.pub_line_horizontal_color));
		if (position == 0) {
			m_textOrg.setSelected(true);
			m_textOrg.setTextColor(getResources().getColor(R.color.red));
			m_lineOrg.setVisibility(View.VISIBLE);
			m_lineOrg.setBackgroundColor(getResources().getColor(R.color.red));
		}else if (position == 1)
		{
			m_textServer.setSelected(true);
			m_textServer.setTextColor(getResources().getColor(R.color.red));
			m_lineServer.setVisibility(View.VISIBLE);
			m_lineServer.setBackgroundColor(getResources().getColor(R.color.red));
		}
	}
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter
	{
		
		/**
		 * Number of upcoming getItemPosition calls that should still report POSITION_NONE;
		 * notifyDataSetChanged sets it to the page count.
		 */
		private int mChildCount = 0;
		
		public MyFragmentPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position)
		{
			return m_listFragment.get(position);
		}
		
		@Override
		public int getCount()
		{
			return m_listFragment.size();
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}
		
		@Override
		public int getItemPosition(Object object)
		{
			// force the pages to be recreated after notifyDataSetChanged
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			
			return super.getItemPosition(object);
		}
	}
	
	
	/**
	 * 服务类型
	 */
	public void FetchFwtservicekind()
	{
		// Fetches the type list for the fixed key "FWJGLX"; onSuccess clears m_lists first, so the
		// cached entries from loadData are replaced rather than duplicated.
		Call<List<ServerTypeListEntity>> call = UtilHttpRequest
				.getIServerResource().FetchFwtservicekind("FWJGLX");
		UtilModel.FetchList(((BaseActivity)getActivity()), call, new ResultArrayCallBackNew()
		{
			
			@Override
			public void onSuccess(ArrayList jsonArray)
			{
				m_lists.clear();
				List<ServerTypeListEntity> list = jsonArray;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).base_ParentId.equals("")) {
						m_lists.add(list.get(i));
					}
				}
				// The full list, child types included, is cached only when non-empty, so an empty
				// response does not erase the stored types.
				if (!StringUtils.isEmpty(list)){
					SetMgr.PutString("serverType",
						JsonUtil.getJson(list));
				}
				ServerTypeListEntity entityTemp = new ServerTypeListEntity();
				entityTemp.base_Name = "全部";
				entityTemp.base_ParentId = "";
				m_lists.add(0, entityTemp);
				m_adapter.notifyDataSetChanged();
				updateSuccessView();
			}
			
			@Override
			public void onFailure(String msg)
			{
				onRefreshComplete();
				updateSuccessView();
				if (msg != null
						&& msg.equals(String
								.valueOf(Cmd.HttpResultEmpty))) {
					m_listview.setHasMoreData(false);
					m_listview.setPullLoadEnabled(false);
				}
			}
		});
	}
	
	/**
	 * 收藏
	 */
	private void AddFavorite(String id)
	{
		// A logged-out user is sent to login instead; otherwise the favorite is posted with the
		// session id. An "ok" reply and an "exist" reply each show their own toast, while other
		// replies and failures show nothing.
		if (!m_application.IsLogin()) {	
			jumpActivity(new Intent(m_application, LoginActvity.class));
		} else {
			Call<Object> call = UtilHttpRequest
					.getIServerResource()
					.AddFavorite(
							id,
							"service",
							MyApplication.m_szSessionId);
			UtilModel.FetchMap(((BaseActivity)getActivity()), call, new ResultStringCallBack()
			{
				
				@Override
				public void onSuccess(Map<String, String> map)
				{
					if (map != null) {
						String result = map.get("ret");
						if (result.equals("ok")) {
							toast("收藏成功");
						} else if (result.equals("exist")) {
							toast("已经收藏");
						}
					}
				}
				
				@Override
				public void onFailure(String msg)
				{
					
				}
			});
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 地图选取城市，刷新页面
			case 1000:
				// The chosen city is kept in m_City and stored under "serverCity"; both child
				// lists then reload with an empty filter and, unlike setRefresh, without a
				// progress dialog.
				m_City = data.getStringExtra("city");
				SetMgr.PutString("serverCity", m_City);
				m_index = 0;
				m_isRefresh=true;
				try {
					((ServerHomeOrgListFragment)m_listFragment.get(0)).FetchFwtagency(""); // 机构
				} catch (Exception e) {
				}
				try {
					((ServerHomeServerListFragment)m_listFragment.get(1)).FetchFwtservice(""); // 服务
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Estimates the vertical scroll offset from the first visible child, taking every row to have
	 * that child's height. Example: position 2, height 100 and top -30 give 30 + 200 +
	 * m_HeaderHeight.
	 */
	public int getScrollY(AbsListView view)
	{
		View c = view.getChildAt(0);
		if (c == null) {
			// An empty list has no child and reports 0.
			return 0;
		}
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();
		return -top + firstVisiblePosition * c.getHeight()
				+ (firstVisiblePosition >= 1 ? m_HeaderHeight : 0);
	}
	
	@Subscribe
	public void onEventMainThread(String model)
	{
		// Shows and animates the new-message icon only for the HAVESERVERMSG key and only while
		// MyApplication.isServerMsgVis is true; other strings are ignored.
		if (EventBusKey.HAVESERVERMSG.equals(model)) {
			if (MyApplication.isServerMsgVis) {
				m_imageNewMsg.setVisibility(View.VISIBLE);
				((AnimationDrawable) m_imageNewMsg.getBackground()).start();
			}
		}
	}
}
