/*
 * Shows a service organization's profile and its service products, and lets the user add the
 * organization, or any listed product, to favorites. loadData fetches the organization first; only
 * when it arrives does setData fill the header and the favorite state, and setRefresh start paging
 * the products, so the products never load before the profile. Product paging uses the same
 * offset, refresh flag and request sequence as the other list screens, 10 rows per page. Favorite
 * actions require login and update m_bIsCollection, which drives the title icon and decides
 * whether leaving the page posts "refreshCollect".
 */
package cn.prinevel.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.adapter.ServerListServerAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.model.ServerOrgEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 服务机构: 机构的名称、图片、主营和地域, 下面是它的服务产品。
 * extra: uid 机构ID, orgname 机构名称(详情到来前先显示), isCollect 是否已收藏(详情到来前的收藏状态)。
 * 标题栏右侧为收藏/取消收藏(需登录); 离开时未收藏则发 "refreshCollect", 让我的收藏刷新。
 * 服务产品按机构ID取, 每次 10 条, 下拉刷新、上拉加载更多; 点击打开服务详情。
 */
public class ServerOrgActivity extends BaseActivity {

	private ImageView m_image;
	private TextView m_textName, m_textType, m_textArea, m_textNodata;
	private PullRefreshListView m_listview;
	private ServerListServerAdapter m_adapter;
	private ArrayList<ServerListEntity> m_lists = new ArrayList<ServerListEntity>();
	private MyApplication m_application;

	private String m_szUid;
	private String m_szOrgName;
	/**
	 * Starts from the "isCollect" extra so the icon is right before the profile loads; setData
	 * then overwrites it with the server's value.
	 */
	private boolean m_bIsCollection;
	private ServerOrgEntity m_entity;

	private int m_nStartRow = 0;
	private int m_nRowCount = 10; //分页
	private boolean m_bIsRefresh = true;
	private int m_nRequestSeq = 0; //最近一次请求序号

	@Override
	public int getMainLayout() {
		return R.layout.activity_server_org;
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication) getApplication();
		m_szUid = getIntent().getStringExtra("uid");
		m_szOrgName = getIntent().getStringExtra("orgname");
		m_bIsCollection = getIntent().getBooleanExtra("isCollect", false);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("服务机构");
		setShowRight1Image(true);
		// Runs before the views are looked up, so the icon reflects the extra's state from the
		// start.
		updateFavorite();

		m_image = (ImageView) getViewById(R.id.image);
		m_textName = (TextView) getViewById(R.id.text_name);
		m_textType = (TextView) getViewById(R.id.text_type);
		m_textArea = (TextView) getViewById(R.id.text_area);
		m_textNodata = (TextView) getViewById(R.id.text_nodata);
		m_listview = (PullRefreshListView) getViewById(R.id.list_view);

		// The name from the extra shows until the profile arrives; setData keeps it when the
		// profile has no name.
		m_textName.setText(m_szOrgName == null ? "" : m_szOrgName);

		m_adapter = new ServerListServerAdapter(this, m_lists, R.layout.list_item_server_like, listener);
		m_listview.setAdapter(m_adapter);
		m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				m_bIsRefresh = false;
				FetchFwtservice();
			}
		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Posts a HidePopEntity on the default bus before opening the product.
				EventBus.getDefault().post(new HidePopEntity("-1"));
				Intent intent = new Intent(ServerOrgActivity.this, ServerDetailActivity.class);
				intent.putExtra("item", m_lists.get(position));
				jumpActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
		FetchFwtagencyId();
	}

	/** 机构详情, 到来后再取它的服务产品 */
	private void FetchFwtagencyId() {
		Call<ServerOrgEntity> call = UtilHttpRequest.getIServerResource().FetchFwtagencyId(m_szUid, MyApplication.m_szSessionId);
		UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
			@Override
			public void onSuccess(Object result) {
				// setData reads m_entity's fields directly, so it runs only here, after a
				// successful fetch.
				m_entity = (ServerOrgEntity) result;
				setData();
				updateSuccessView();
				// Products are requested only after the profile has loaded; if the profile fails,
				// the list stays empty.
				setRefresh();
			}

			@Override
			public void onFailure(String msg) {
				// The empty code means the organization does not exist, so the page closes; any
				// other failure shows the error view and no products are requested.
				if (msg != null && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
					toast("该机构不存在");
					finish();
				} else {
					updateErrorView();
				}
			}
		});
	}

	private void setData() {
		if (!StringUtils.isEmpty(m_entity.base_Name)) {
			m_textName.setText(m_entity.base_Name);
		}
		ImageLoaderUtil.defaultImage(m_image, m_entity.image);
		m_textType.setText("主营：" + (StringUtils.isEmpty(m_entity.org_ScopeBussiness) ? "暂无" : m_entity.org_ScopeBussiness));
		StringBuilder area = new StringBuilder();
		// For example, "江苏省", "苏州市" and "太仓市" give "江苏省 苏州市 太仓市"; a part already contained in the
		// text built so far is skipped, so "北京市" followed by "北京市" gives just "北京市".
		for (String sz : new String[]{m_entity.m_szProvince, m_entity.m_szCity, m_entity.m_szDistrict}) {
			// 太仓市这样的县级市与上级同名时不重复
			if (!StringUtils.isEmpty(sz) && area.indexOf(sz) < 0) {
				if (area.length() > 0) {
					area.append(" ");
				}
				area.append(sz);
			}
		}
		m_textArea.setText("地域：" + (area.length() == 0 ? "暂无" : area.toString()));
		// Only the string "1" counts as collected; any other value, including null, means not
		// collected.
		m_bIsCollection = "1".equals(m_entity.m_nIsCollection);
		updateFavorite();
	}

	private void setRefresh() {
		m_nStartRow = 0;
		m_bIsRefresh = true;
		FetchFwtservice();
	}

	/** 本机构的服务产品 */
	private void FetchFwtservice() {
		// Every other filter argument is an empty string; only the paging values and the
		// organization ID are set.
		Call<List<ServerListEntity>> call = UtilHttpRequest.getIServerResource()
				.FetchFwtservice(m_nStartRow, m_nRowCount, "", "", "", "", "", "", "", m_szUid, "");
		final int nSeq = ++m_nRequestSeq;
		UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
			@Override
			public void onSuccess(ArrayList jsonArray) {
				if (nSeq != m_nRequestSeq) return;
				List<ServerListEntity> list = jsonArray;
				if (m_bIsRefresh) {
					m_bIsRefresh = false;
					m_lists.clear();
				}
				m_lists.addAll(list);
				m_nStartRow = m_nStartRow + list.size();
				m_listview.setHasMoreData(list.size() >= m_nRowCount);
				m_adapter.notifyDataSetChanged();
				m_textNodata.setVisibility(View.GONE);
				// There is no updateSuccessView here; the success view was already set when the
				// profile arrived.
				onRefreshComplete();
			}

			@Override
			public void onFailure(String msg) {
				if (nSeq != m_nRequestSeq) return;
				onRefreshComplete();
				if (msg != null && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
					if (m_bIsRefresh) {
						m_bIsRefresh = false;
						m_lists.clear();
					}
					m_listview.setHasMoreData(false);
					m_adapter.notifyDataSetChanged();
					m_textNodata.setVisibility(m_lists.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					// Any other failure only toasts, because the profile is already on screen.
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

	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int type, Object obj, int position) {
			switch (type) {
				// Type 3 asks for login first, then calls CMTool.jumpContact with the product's
				// creator ID.
				case 3:
					if (!m_application.IsLogin()) {
						jumpActivity(new Intent(ServerOrgActivity.this, LoginActvity.class));
					} else {
						CMTool.jumpContact(ServerOrgActivity.this, ((ServerListEntity) obj).id_Creator);
					}
					break;
				// Type 4 adds the row's product to favorites; AddServiceFavorite checks login
				// itself.
				case 4:
					AddServiceFavorite(((ServerListEntity) obj).base_Id);
					break;
				default:
					break;
			}
		}
	};

	/** 收藏 / 取消收藏本机构 */
	@Override
	public void action_Right1Image(View view) {
		if (!m_application.IsLogin()) {
			jumpActivity(new Intent(this, LoginActvity.class));
			return;
		}
		// Acts on the local flag, which changes only when the server replies "ok", or "exist" when
		// adding.
		if (m_bIsCollection) {
			DeleteFavorite();
		} else {
			AddFavorite();
		}
	}

	private void AddFavorite() {
		Call<Object> call = UtilHttpRequest.getIServerResource().AddFavorite(m_szUid, "agency", MyApplication.m_szSessionId);
		UtilModel.FetchMap(this, call, new ResultStringCallBack() {
			@Override
			public void onSuccess(Map<String, String> map) {
				String szResult = map == null ? null : map.get("ret");
				// Both "ok" and "exist" end in the collected state; any other ret value leaves the
				// flag and the icon unchanged and shows no message.
				if ("ok".equals(szResult)) {
					toast("收藏成功");
					m_bIsCollection = true;
					updateFavorite();
				} else if ("exist".equals(szResult)) {
					toast("已经收藏");
					m_bIsCollection = true;
					updateFavorite();
				}
			}

			@Override
			public void onFailure(String msg) {
				toast(msg);
			}
		});
	}

	private void DeleteFavorite() {
		Call<Object> call = UtilHttpRequest.getIServerResource().DeleteFavorite(m_szUid, MyApplication.m_szSessionId);
		UtilModel.FetchMap(this, call, new ResultStringCallBack() {
			@Override
			public void onSuccess(Map<String, String> map) {
				// Only "ok" clears the flag; any other reply is ignored without a message.
				if (map != null && "ok".equals(map.get("ret"))) {
					toast("已取消收藏");
					m_bIsCollection = false;
					updateFavorite();
				}
			}

			@Override
			public void onFailure(String msg) {
				toast(msg);
			}
		});
	}

	/** 收藏一个服务产品(服务行的"收藏") */
	private void AddServiceFavorite(String id) {
		if (!m_application.IsLogin()) {
			jumpActivity(new Intent(this, LoginActvity.class));
			return;
		}
		// Uses the same endpoint as the organization favorite, with type "service" and the product
		// ID; the organization's own flag is not touched.
		Call<Object> call = UtilHttpRequest.getIServerResource().AddFavorite(id, "service", MyApplication.m_szSessionId);
		UtilModel.FetchMap(this, call, new ResultStringCallBack() {
			@Override
			public void onSuccess(Map<String, String> map) {
				String szResult = map == null ? null : map.get("ret");
				if ("ok".equals(szResult)) {
					toast("收藏成功");
				} else if ("exist".equals(szResult)) {
					toast("已经收藏");
				}
			}

			@Override
			public void onFailure(String msg) {
				toast(msg);
			}
		});
	}

	private void updateFavorite() {
		setResourceRight1Image(m_bIsCollection ? R.mipmap.icon_collect_true : R.mipmap.ic_store);
	}

	@Override
	public void onBtnCancel() {
		// Posted whenever the final state is not collected, including when the organization never
		// was collected.
		if (!m_bIsCollection) {
			EventBus.getDefault().post("refreshCollect");
		}
		super.onBtnCancel();
	}

	@Override
	protected void onDestroy() {
		if (m_adapter != null) {
			// Releases the adapter's event bus registration; m_adapter is null if initViews never
			// ran.
			m_adapter.unregistEventBus();
		}
		super.onDestroy();
	}
}
