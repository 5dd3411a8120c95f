/*
 * Shows a paged list of service products matching a search keyword, narrowed by a service category
 * and by an area of province, city and district. setRefresh resets the offset, bumps m_requestSeq
 * and calls FetchFwtservice, which sends the current filters and offset in pages of 10. Each
 * callback ignores responses whose captured sequence is stale, clears the list only for a refresh,
 * and otherwise appends. The category popup and the list adapter report user actions through the
 * shared listener. The area popup reports through its overridden SelectType, and both paths end in
 * setRefresh.
 */
package cn.prinevel.activity.homePage.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.adapter.ServerListServerAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.interfaces.IServerResource;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.model.ServerTypeListEntity;
import cn.prinevel.popupwindow.PopupWindowEntrepreneurArea;
import cn.prinevel.popupwindow.PopupWindowServerTypeSingle;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ServerSearchServerListActivity extends BaseActivity {

	private LinearLayout m_layoutType, m_layoutArea;
	private TextView m_textType, m_textArea;
	private PopupWindowEntrepreneurArea popupWindowArea;

	/**
	 * Offset sent as the first paging argument; it counts rows received, not pages. For example,
	 * after one full page and a second page of 4 rows it is 14.
	 */
	private int m_index = 0;
	/**
	 * True while the next successful response must replace the list instead of being appended to
	 * it; it also makes load-more requests end at once.
	 */
	private boolean m_isRefresh = true;

	private PullRefreshListView m_listview;
	private ServerListServerAdapter m_adapter;
	private ServerTypeListEntity m_entity;
	private ArrayList<ServerListEntity> m_lists;
	/**
	 * When the user picks "全部", SelectType and the listener turn the area and category values into
	 * empty strings before any request sends them.
	 */
	private String m_type = "", m_kind1 = "", m_kind2 = "", m_szProvince = "", m_szCity = "", m_szDistrict = "";
	private String m_szKey = "";
	/**
	 * Incremented by every setRefresh; each request captures the current value, so a late response
	 * from filters that have since changed is dropped.
	 */
	private int m_requestSeq = 0;

	@Override
	protected void initVariables() {
		m_entity = getIntent().getParcelableExtra("item");
		m_szKey = getIntent().getStringExtra("key");

		m_lists = new ArrayList<>();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("服务产品");

		m_layoutType = (LinearLayout) getViewById(R.id.layout_type);
		m_textType = (TextView) getViewById(R.id.text_type);
		m_layoutArea = (LinearLayout) getViewById(R.id.layout_area);
		m_textArea = (TextView) getViewById(R.id.text_area);
		m_listview = (PullRefreshListView) getViewById(R.id.list_view);

		m_adapter = new ServerListServerAdapter(this, m_lists, R.layout.list_item_server_like, listener);
		m_listview.setAdapter(m_adapter);
		m_listview.setEnabled(false);
		// Pull-to-load stays off until setMore sees a full page of 10 rows.
		m_listview.setPullLoadEnabled(false);
		m_listview.setOnPullListener(new PullRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// 下一页接在后面
				if (m_isRefresh) {
					m_listview.onLoadComplete();
					return;
				}
				m_isRefresh = false;
				// Load-more leaves m_requestSeq unchanged, so its response is kept unless a
				// refresh starts before it arrives.
				FetchFwtservice();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EventBus.getDefault().post(new HidePopEntity("-1"));
				Intent i = new Intent(ServerSearchServerListActivity.this, ServerDetailActivity.class);
				i.putExtra("item", m_lists.get(position));
				jumpActivity(i);
			}
		});

		m_layoutType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new category popup is built on every click, seeded with the current m_kind1
				// and m_kind2; the user's choice comes back through listener case 0.
				PopupWindowServerTypeSingle popupWindowServerType = new PopupWindowServerTypeSingle(
						ServerSearchServerListActivity.this, v, v.getWidth(), listener, m_kind1, m_kind2);

				popupWindowServerType.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
				popupWindowServerType.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {

					}
				});

				CMTool.showPopupdown(popupWindowServerType, m_layoutType);
			}
		});

		m_layoutArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The area popup, unlike the category popup, is created once and reused, so the
				// same instance is shown on every later click.
				if(popupWindowArea == null) {
					popupWindowArea = new PopupWindowEntrepreneurArea(ServerSearchServerListActivity.this, v, v.getWidth(), null, "serverSearchServer", true) {
						@Override
						public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
							m_szProvince = szProvince;
							m_szCity = szCity;
							m_szDistrict = szDistrinct;

							// "全部" at one level clears that level and every level below it. For
							// example, 江苏省 / 全部 / x leaves only the province, and the label shows
							// 江苏省.
							if ("全部".equals(m_szProvince)) {
								m_szProvince = "";
								m_szCity = "";
								m_szDistrict = "";
								m_textArea.setText("地域");
							}
							if ("全部".equals(m_szCity)) {
								m_szCity = "";
								m_szDistrict = "";
							}
							if ("全部".equals(m_szDistrict)) {
								m_szDistrict = "";
							}

							// The later setText calls overwrite the earlier ones, so the label
							// shows the most specific level that is not empty.
							if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
								m_textArea.setText(m_szProvince);
							}
							if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
								m_textArea.setText(m_szCity);
							}
							if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
								m_textArea.setText(m_szDistrict);
							}

							// The refresh uses the normalized fields, while the superclass still
							// receives the raw values it was given.
							setRefresh();

							super.SelectType(szType, szDepartment, szPlace, szProvince, szCity, szDistrinct);
						}
					};

					popupWindowArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
					popupWindowArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {

						}
					});
				}

				CMTool.showPopupdown(popupWindowArea, m_layoutArea);
			}
		});

		// Only the top-level category comes from the launching intent; m_kind2 stays empty.
		if(m_entity != null && !StringUtils.isEmpty(m_entity.base_Name)) {
			m_kind1 = m_entity.base_Id;
			m_textType.setText(m_entity.base_Name);
		}
		// The fields are still empty on first setup, so the first search is always limited to this
		// default district until the user picks an area.
		if(StringUtils.isEmpty(m_szProvince) && StringUtils.isEmpty(m_szCity) && StringUtils.isEmpty(m_szDistrict)) {
			m_szProvince = "江苏省";
			m_szCity = "苏州市";
			m_szDistrict = "太仓市";
			m_textArea.setText(m_szDistrict);
		}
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

	@Override
	public int getMainLayout() {
		return R.layout.activity_server_server_list;
	}

	/**
	 * The sequence number is bumped before the fetch so that this request captures the new value,
	 * and any callbacks still in flight see a mismatch.
	 */
	private void setRefresh(){
		m_index = 0;
		m_isRefresh = true;
		m_requestSeq++;
		FetchFwtservice();
	}

	private void onRefreshComplete(){
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * Page size is 10. A full page may have a successor, so pull-load is enabled; with 7 rows,
	 * paging stops. A null result only marks that more data exists.
	 */
	@SuppressWarnings("rawtypes")
	private void setMore(List mResult){
		if (mResult == null) {
			m_listview.setHasMoreData(true);
		} else if (mResult.size() >= 10) {
			m_listview.setHasMoreData(true);
			m_listview.setPullLoadEnabled(true);
		} else {
			m_listview.setHasMoreData(false);
			m_listview.setPullLoadEnabled(false);
		}
	}

	@SuppressWarnings("unchecked")
	public void FetchFwtservice(){
		Call<List<ServerListEntity>> call = UtilHttpRequest.getIServerResource().
				FetchFwtservice(m_index, 10, "", m_szProvince, m_szCity, m_szDistrict, m_kind1, m_kind2, m_szKey, "", "");
		final int seq = m_requestSeq;

		UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
			@Override
			public void onSuccess(ArrayList jsonArray) {
				if (seq != m_requestSeq) {
					return;
				}
				List<ServerListEntity> list = jsonArray;

				// The old rows stay visible until the new first page arrives and are cleared only
				// at that point.
				if (m_isRefresh) {
					m_isRefresh = false;
					m_lists.clear();
				}

				onRefreshComplete();
				setMore(list);

				if (!StringUtils.isEmpty(list)) {
					if(!StringUtils.isEmpty(m_szKey)) {
						// Every occurrence of the keyword in agencyName and base_Name is replaced
						// with CMTool.SetRedText markup. The stored entities keep this changed
						// text, including those later passed to the detail screen.
						for(int i = 0; i < list.size(); i++) {
							list.get(i).agencyName = list.get(i).agencyName.replace(m_szKey, CMTool.SetRedText(m_szKey));
							list.get(i).base_Name = list.get(i).base_Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
						}
					}

					m_lists.addAll(list);
					// The offset advances by the number of rows actually returned, not by a fixed
					// 10.
					m_index += list.size();
				}
				m_adapter.notifyDataSetChanged();
				updateSuccessView();
			}

			@Override
			public void onFailure(String error) {
				if (seq != m_requestSeq) {
					return;
				}
				onRefreshComplete();
				updateSuccessView();

				// An empty-result code on the first page means the search found nothing, so the
				// list is cleared. On later pages, the rows already shown are kept and only paging
				// is stopped.
				if (error != null && error.equals(String.valueOf(Cmd.HttpResultEmpty))){
					if (m_index == 0) {
						m_lists.clear();
						m_adapter.notifyDataSetChanged();
					}
					m_listview.setHasMoreData(false);
					m_listview.setPullLoadEnabled(false);
				}
			}
		});
	}

	/**
	 * Users who are not logged in are sent to the login screen. Otherwise the id is posted as a
	 * "service" favorite; "ok" and "exist" each show a toast, and any other reply or a failure
	 * shows nothing.
	 */
	private void AddFavorite(String id) {
		if (!((MyApplication) getApplication()).IsLogin()) {
			jumpActivity(new Intent(this, LoginActvity.class));
		} else {
			IServerResource iServerResource = UtilHttpRequest.getIServerResource();
			MyApplication application = ((MyApplication) getApplication());
			Call<Object> call = iServerResource.AddFavorite(id, "service", MyApplication.m_szSessionId);

			UtilModel.FetchMap(this, call, new ResultStringCallBack() {
				@Override
				public void onSuccess(Map<String, String> map) {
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
				public void onFailure(String error) {

				}
			});
		}
	}

	/**
	 * Shared by the category popup and the adapter, and switched on type: 0 means a category was
	 * chosen, 3 means contact the creator, 4 means add a favorite.
	 */
	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int type, Object obj, int position) {
			switch (type) {
				case 0:
					ServerTypeListEntity entity = (ServerTypeListEntity) obj;
					// "全部" with an empty parent clears both category levels; any other choice
					// becomes the top level and clears the second.
					if("全部".equals(entity.base_Name) && "".equals(entity.base_ParentId)) {
						m_kind1 = "";
						m_kind2 = "";
						m_type = "全部";
						m_textType.setText("全部分类");
					} else {
						m_kind1 = entity.base_Id;
						m_kind2 = "";
						m_type = entity.base_Name;
						m_textType.setText(m_type);
					}
					// The selection is stored under "serverServer" as "kind1:kind2: ", with the
					// second part always empty here.
					SetMgr.PutString("serverServer", m_kind1 + ":" + m_kind2 + ": ");

					setRefresh();
					break;
				case 3:
					if(!((MyApplication) getApplication()).IsLogin()) {
						jumpActivity(new Intent(ServerSearchServerListActivity.this, LoginActvity.class));
						break;
					}

					ServerListEntity creatorItem = (ServerListEntity) obj;
					// id_Creator must parse as a long, because Long.valueOf throws
					// NumberFormatException otherwise.
					CMTool.jumpContact(ServerSearchServerListActivity.this, Long.valueOf(creatorItem.id_Creator));
					break;
				case 4:
					ServerListEntity result = (ServerListEntity) obj;
					AddFavorite(result.base_Id);
					break;
				default:
					break;
			}

		}
	};
}
