/*
 * Shows a paged, filterable list of service organizations and lets the user pick several of them
 * to send a notice to. Filters come from a category popup, a cascading area popup and a search key
 * from the starting intent. Any filter change goes through setRefresh, which resets paging and
 * bumps a request sequence before FetchFwtservice asks for 10 rows from the current offset.
 * Responses either replace or extend m_lists, which the adapter shares. Checking rows reveals the
 * send button, and confirming opens the notice screen with the chosen ids and names.
 */
package cn.prinevel.activity.homePage.server;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.activity.toDo.SendNoticeServerOrgActivity;
import cn.prinevel.adapter.ServerListServerOrgAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ICustomListener;
import cn.prinevel.interfaces.IServerResource;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ServerOrgEntity;
import cn.prinevel.model.ServerTypeListEntity;
import cn.prinevel.popupwindow.PopupWindowEntrepreneurArea;
import cn.prinevel.popupwindow.PopupWindowServerTypeSingle;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.EventBusKey;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 机构筛选列表
 *
 */
public class ServerSearchOrgListActivity extends BaseActivity {

	private PullRefreshListView m_listview;
	
	/**
	 * Backing list handed to the adapter; it is cleared and appended in place so the adapter keeps
	 * seeing the same instance.
	 */
	private ArrayList<ServerOrgEntity> m_lists;
	private ServerListServerOrgAdapter m_adapter;

	private LinearLayout m_layoutType; // 展示类型控件的背景layout
	private LinearLayout m_layoutArea; // 区域
	
	private TextView m_textType;// 类型
	private TextView m_textArea; // 地区
	
	private ServerTypeListEntity m_entity;
	private ImageView m_imageSend;
	
	private PopupWindowEntrepreneurArea popupWindowArea;

	/**
	 * Area filter values passed straight to the request; an empty string means no filter at that
	 * level.
	 */
	private String m_szProvince = ""; //省
	private String m_szCity = "";     //市
	private String m_szDistrict = ""; //区
	
	/**
	 * Offset of the next page, equal to the number of rows loaded since the last refresh; after a
	 * first page of 10 rows it is 10.
	 */
	private int m_index = 0;
	/**
	 * True while a refresh is pending, so the next accepted response replaces the list instead of
	 * appending to it.
	 */
	private boolean m_isRefresh = true;
	
	private String m_type = "";
	private String m_kind1 = ""; //  一级分类
	private String m_kind2 = ""; //  二级分类
	private String m_sort = "";  //  排序
	private String m_szKey = ""; //  搜索关键字
	private ArrayList<ServerOrgEntity> m_listSel;
	private ArrayList<String> m_listSelectID ; 	// 保存用户选择的服务机构的id
	private ArrayList<String> m_listSelectName ; 	// 保存用户选择的服务机构的name
	/**
	 * Bumped by every refresh; each request captures the value at send time and drops its response
	 * if a newer refresh has started since.
	 */
	private int m_requestSeq = 0;
	/**
	 * Keyed by object identity, so two entities with equal fields never share an entry; holds
	 * names from before keyword highlighting.
	 */
	private Map<ServerOrgEntity, String> m_rawNames = new IdentityHashMap<ServerOrgEntity, String>();

	/**
	 * Returns the name as the server sent it, falling back to base_Name when no highlighting was
	 * applied (no search key).
	 */
	private String rawName(ServerOrgEntity e) {
		String n = m_rawNames.get(e);
		return n != null ? n : e.base_Name;
	}
	
	@Override
	protected void initVariables() {
		// Both extras may be absent; a null key disables highlighting and a null item leaves the
		// category filter empty.
		m_entity = getIntent().getParcelableExtra("item");
		m_szKey = getIntent().getStringExtra("key");
		m_lists = new ArrayList<ServerOrgEntity>();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("服务机构");
	
		m_layoutType = (LinearLayout) getViewById(R.id.layout_type);
		m_textType = (TextView) getViewById(R.id.text_type);
		m_layoutArea = (LinearLayout) getViewById(R.id.layout_area);
		m_textArea = (TextView) getViewById(R.id.text_area);
		m_imageSend = (ImageView) findViewById(R.id.image_send);
		
		m_listview = (PullRefreshListView) getViewById(R.id.list_view);
		m_adapter = new ServerListServerOrgAdapter(this, m_lists, R.layout.list_item_server_org,true, listener);
		m_listview.setAdapter(m_adapter);
		m_listview.setEnabled(false);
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
				FetchFwtservice();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Hides any open popup before leaving the screen; the detail screen gets the
				// unhighlighted name and a boolean made from the "1" collection flag.
				EventBus.getDefault().post(new HidePopEntity("-1"));

				ServerOrgEntity orgListEntity = m_lists.get(position);
				Intent intent = new Intent(ServerSearchOrgListActivity.this, ServerOrgActivity.class);
				intent.putExtra("orgname", rawName(orgListEntity));
				intent.putExtra("uid", orgListEntity.base_Id);
				intent.putExtra("isCollect", "1".equals(orgListEntity.m_nIsCollection));
				jumpActivity(intent);
			}
		});
		
				
		m_layoutType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The popup reports the chosen category back through listener with type 0, and
				// gets the current kinds so it can mark them.
				PopupWindowServerTypeSingle popupWindowServerType = new PopupWindowServerTypeSingle(ServerSearchOrgListActivity.this, v, v.getWidth(),listener,m_kind1,m_kind2);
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
			public void onClick(final View v) {
				// Built once and reused, so the area popup keeps its own selection state between
				// openings.
				if(popupWindowArea == null){
					  popupWindowArea = new PopupWindowEntrepreneurArea(ServerSearchOrgListActivity.this, v, v.getWidth(),
							null,"serverSearchServer",true){
						public void SelectType(String szType, String szDepartment,
				    			String szPlace, String szProvince, String szCity,String szDistrinct) 
				    	{
							 m_szProvince = szProvince;
							 m_szCity = szCity;
							 m_szDistrict = szDistrinct;
							 
							 // "全部" at one level clears that level and every deeper one; for
							 // example, 江苏省 with city 全部 leaves province 江苏省 and empties city and
							 // district.
							 if("全部".equals(m_szProvince)) {
								 m_szProvince = "";
								 m_szCity = "";
								 m_szDistrict = "";
								 m_textArea.setText("地域");
							 }
							 if("全部".equals(m_szCity)) {
								 m_szCity = "";
								 m_szDistrict = "";
							 }
							 if("全部".equals(m_szDistrict)) {
								 m_szDistrict = "";
							 }
				    		// The three checks run from broad to narrow, so the label ends up
				    		// showing the most specific area still set, such as the district when
				    		// all three are filled.
				    		if(!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince))
				    		{
				    			m_textArea.setText(m_szProvince);
				    		}
				    		if(!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity))
				    		{
				    			m_textArea.setText(m_szCity);
				    		}
				    		if(!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict) )
				    		{
				    			m_textArea.setText(m_szDistrict);
				    		}
				    		// Starts a new first-page query with the updated area before the
				    		// popup's own handling runs.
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
		

		m_imageSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!((MyApplication) getApplication()).IsLogin()){
					jumpActivity(new Intent(ServerSearchOrgListActivity.this, LoginActvity.class));
				}else{				
					// 服务机构发送消息
					m_listSel = new ArrayList<ServerOrgEntity>();
					m_listSelectID = new ArrayList<String>();
					m_listSelectName = new ArrayList<String>();
					
					// 遍历选择的服务机构
					for(int i=0;i<m_lists.size();i++){
						if(m_lists.get(i).isCheck){
							m_listSel.add(m_lists.get(i));  // 选择的实体集合
							m_listSelectID.add(m_lists.get(i).base_Id);    // 选择的ID集合
							m_listSelectName.add(rawName(m_lists.get(i)));    // 选择的name集合
						}
					}
					if(StringUtils.isEmpty(m_listSelectID)){
						toast("请选择要发送的服务机构");
					}else{				
						AlertDialog.Builder builder = new AlertDialog.Builder(ServerSearchOrgListActivity.this);
						builder.setTitle("选择服务机构");
						builder.setMessage("您选择了"+m_listSelectID.size()+"个服务机构");
						builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,	int arg1) {
													
										//界面跳转
										JSONArray jsonArray = new JSONArray();
										if (m_listSelectID != null) {
											for (int i = 0; i < m_listSelectID.size(); i++) {
												try {
													JSONObject person = new JSONObject();
													person.put("userid",m_listSelectID.get(i));
													person.put("username",m_listSelectName.get(i));
													jsonArray.put(person);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
													
										Intent intent = new Intent(ServerSearchOrgListActivity.this, SendNoticeServerOrgActivity.class);
										intent.putExtra("list",m_listSel);    // 选择对象的集合
										intent.putExtra("member", jsonArray.toString());
										intent.putExtra("msgtitle", "");
										intent.putExtra("msgintro", "");
										intent.putExtra("url", "");
										intent.putExtra("isPost", true);
										jumpActivity(intent);
									}
								});
						builder.setNegativeButton("取消", null);
						builder.create();
						builder.show();
					}
				}
			}
		});
		
		// A category passed in by the caller preselects the first-level filter and its label.
		if(m_entity != null && !StringUtils.isEmpty(m_entity.base_Name)) {
			m_kind1 = m_entity.base_Id;
			m_textType.setText(m_entity.base_Name);
		}
		// With no area chosen yet, the query defaults to 太仓市 in 苏州市, 江苏省.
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
	public int getMainLayout() {
		return R.layout.activity_server_server_list_org;
	}

	private void setRefresh()
	{
		// Resetting the offset and flag before the fetch makes the response replace the list; the
		// sequence bump discards any response still on its way.
		m_index = 0;
		m_isRefresh = true;
		m_requestSeq++;
		FetchFwtservice();
	}
	
	// 结束更新
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}
	
	// 显示更多
	private void setMore(List mResult) {
		// Page size is 10, so a full page of 10 rows enables pulling for more and a short page
		// such as 7 rows ends paging; null keeps "more" shown without changing pull-load.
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
	
	// 是否显示底部发布按钮
	private void setSendVis() {

		boolean B = false;

		// Shows the send button as soon as any row is checked and hides it when none is.
		for (int i = 0; i < m_lists.size(); i++) {
			if (m_lists.get(i).isCheck) {
				B = true;
				break;
			}
		}

		if (B) {
			m_imageSend.setVisibility(View.VISIBLE);
		} else {
			m_imageSend.setVisibility(View.GONE);
		}
	}
	
	//列表
	public void FetchFwtservice() {		
		// Requests 10 rows starting at m_index with the current area, first-level category and
		// key; the sort and second-level values are not sent.
		Call<List<ServerOrgEntity>> call = UtilHttpRequest.getIServerResource().FetchFwtagency(m_index, 10, "", m_szProvince, m_szCity, m_szDistrict, m_kind1,m_szKey);
		final int seq = m_requestSeq;
		UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
			@Override
			public void onSuccess(ArrayList mResult) {

				// A stale response, for example one for the old area after the user picked a new
				// one, returns here without touching the list.
				if (seq != m_requestSeq) {
					return;
				}
				List<ServerOrgEntity> list = (List<ServerOrgEntity>) mResult;
				// Names saved for highlighting are cleared together with the rows they belong to.
				if (m_isRefresh) {
					m_isRefresh = false;
					m_lists.clear();
					m_rawNames.clear();
				}
				onRefreshComplete();
				setMore(list);

				if (!StringUtils.isEmpty(list)) {
					if(!StringUtils.isEmpty(m_szKey)){
						for(int i=0;i<list.size();i++){
							m_rawNames.put(list.get(i), list.get(i).base_Name);
							// Each occurrence of the key in the name is replaced by
							// CMTool.SetRedText output; the plain name is stored first so rawName
							// can still return it.
							list.get(i).base_Name = list.get(i).base_Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
						}
					}
					m_lists.addAll(list);
					// The offset grows by the rows actually returned, so a page of 10 after 10
					// earlier rows moves it to 20.
					m_index = (m_index + list.size());
				}
				m_adapter.notifyDataSetChanged();
				updateSuccessView();
				setSendVis();
			}

			@Override
			public void onFailure(String mErrorMessage) {
				if (seq != m_requestSeq) {
					return;
				}
				// A failure is handled like an empty page: a pending refresh still empties the
				// list, and paging is turned off.
				List<ServerOrgEntity> list = new ArrayList<ServerOrgEntity>();
				if (m_isRefresh) {
					m_isRefresh = false;
					m_lists.clear();
				}
				onRefreshComplete();
				setMore(list);

				if (!StringUtils.isEmpty(list)) {
					m_lists.addAll(list);
					m_index = (m_index + list.size());
				}
				m_adapter.notifyDataSetChanged();
				updateSuccessView();
				setSendVis();
			}
		});
	}
	
	 //收藏
		private void AddFavorite(String id) {
			// Anonymous users are sent to login instead of making the request.
			if(!((MyApplication)this.getApplication()).IsLogin()){
				jumpActivity(new Intent(ServerSearchOrgListActivity.this,LoginActvity.class));
			}else{				
				IServerResource iServerResource = UtilHttpRequest.getIServerResource();
			    MyApplication application = (MyApplication)this.getApplication();
			    Call<Object> call = iServerResource.AddFavorite(id,"agency",MyApplication.m_szSessionId);		    
			    UtilModel.FetchMap(this, call, new ResultStringCallBack() {			
					@Override
					public void onSuccess(Map<String, String> mResult) {
						if(mResult!=null)
						{
							// The server reply's "ret" decides the toast: "ok" for a new favorite,
							// "exist" when it was already saved.
							String result = mResult.get("ret");
							if(result.equals("ok"))
								toast("收藏成功");
							else if(result.equals("exist"))
								toast("已经收藏");					
						}		
					}			
					@Override
					public void onFailure(String mErrorMessage) {					
					}
				});		
			}       
		}
	

		/**
		 * Shared by the adapter and the category popup; type 4 favorites a row, 0 applies a
		 * category, 5 reports a check change and 3 opens a chat with the row's creator.
		 */
		private ICustomListener listener = new ICustomListener() {
			@Override
			public void onCustomListener(int type, Object data, int position) {

				switch (type) {
				case 4:
					final ServerOrgEntity result = (ServerOrgEntity) data;
					AddFavorite(result.base_Id);
					break;
				case 0:
					ServerTypeListEntity entity = (ServerTypeListEntity) data;
					// Only the top-level "全部" entry, the one with an empty parent id, clears the
					// category; any other entry filters by its id.
					if ("全部".equals(entity.base_Name) && "".equals(entity.base_ParentId)) {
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
					// Saves the current filter as "kind1:kind2:sort " under "serverOrg" before
					// reloading.
					SetMgr.PutString("serverOrg", m_kind1 + ":" + m_kind2 + ":" + m_sort+ " ");
					setRefresh();
					break;

				case 5: // 判断是否显示底部发送按钮
					setSendVis();
					break;
				case 3:
					if(!((MyApplication)getApplication()).IsLogin()){
						jumpActivity(new Intent(ServerSearchOrgListActivity.this,LoginActvity.class));
					}else{
						final ServerOrgEntity res = (ServerOrgEntity) data;
						long ulUserID=0;
						// If the entity is null, reading idCreator throws, the exception is
						// caught, and the switch exits without jumping.
						try{
							ulUserID = res.idCreator;
						}
						catch(Exception ex)
						{
							break;
						}
						CMTool.jumpContact(ServerSearchOrgListActivity.this,ulUserID);
					}
					break;
				default:
					break;
				}

			}
		};

		// 通过EventBus接收到发送消息成功的通知，清除选择状态
		@Subscribe
		public void onEventMainThread(String model) {
			// After a notice is sent, every row is unchecked so that the send button hides again.
			if (EventBusKey.SENDMSGSUCCESS.equals(model)) {
				
				if(!StringUtils.isEmpty(m_lists)){
					for(int i=0;i<m_lists.size();i++){
						m_lists.get(i).isCheck = false;
					}
					m_adapter.notifyDataSetChanged();
					setSendVis();
				}
			}
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Releases the adapter's EventBus subscription when the screen goes away.
			m_adapter.unregisterEventBus();
		}
}
