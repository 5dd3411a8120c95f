/*
 * Shows a paged, pull-to-refresh list of policy news, either filtered by area, field and
 * department or as a recommendation feed. The three header layouts open popups whose SelectType
 * overrides update the filter fields and label texts, then call setRefresh, which resets paging
 * and runs FetchTypeNews. Pull-to-refresh and load-more go to the filtered fetch or the recommend
 * fetch, depending on m_isRecommend. Both fetches share m_policyList, m_nStartRow, m_bIsRefresh
 * and a request sequence counter, so only the latest response changes the list. The mode flag and
 * a dash-joined filter string are persisted through SetMgr.
 */
package cn.prinevel.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.adapter.MyNewsFragmentAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.INewsResource;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsNews;
import cn.prinevel.model.PoliticalMap;
import cn.prinevel.popupwindow.PopupWindowArea;
import cn.prinevel.popupwindow.PopupWindowRegion;
import cn.prinevel.popupwindow.PopupWindowSystem;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.PolicyViewModel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class NewsPolicyFragment extends BaseFragment {

	/**
	 * News type sent with every request; taken from the "type" argument, with a fixed default when
	 * it is absent or empty.
	 */
	private String m_strType;
	/**
	 * Filter values sent to the server; an empty string means no filter at that level, and the
	 * popups map their "全部" choice to empty.
	 */
	private String m_szRegion = "";
	private String m_szDepartment = "";
	private String m_szProvince = "";
	private String m_szCity = "";
	private String m_szDistrict = "";
	private String m_szPlace = "";
	private MyNewsFragmentAdapter m_adapter;
	private PullRefreshListView m_listviewNews;

	private MyApplication m_application;
	/**
	 * Backing list shared with m_adapter; it is created only when null in initVariables, changed
	 * in place, and each change is followed by notifyDataSetChanged.
	 */
	private List<ImsNews> m_policyList;

	/**
	 * Offset for the next page; reset to 0 on refresh and advanced by the size of each successful
	 * page, so two pages of 10 leave it at 20.
	 */
	private int m_nStartRow = 0;
	/**
	 * Page size; a page shorter than this turns load-more off.
	 */
	private int m_nRowCount = 10;
	/**
	 * True when the pending request should replace the list rather than append to it; set by both
	 * refresh methods and cleared by onLoad.
	 */
	private boolean m_bIsRefresh = false;
	/**
	 * Incremented by each fetch; callbacks compare their captured value with it and drop responses
	 * from superseded requests.
	 */
	private int m_nRequestSeq = 0;
	/**
	 * Tracks setUserVisibleHint; an empty-result response clears the list only while this is true.
	 */
	private boolean m_isVisible = false;

	/**
	 * Set in onDestroy so that location callbacks arriving afterwards return early.
	 */
	private boolean m_isFinished = false;

	private LinearLayout m_layoutArea;
	private LinearLayout m_layoutPalace;
	private LinearLayout m_layoutSystem;
	private TextView m_textArea; // 地域
	private TextView m_textPalace; // 领域
	private TextView m_textSystem; // 是那个系统

	private PopupWindowArea m_popupWindowArea; // 地区对话框
	private PopupWindowRegion m_popupWindowPalace; // 领域对话框
	private PopupWindowSystem m_popupWindowSystem; // 系统对话框
	/**
	 * Chooses which fetch the pull handlers and loadData use; persisted under "policyIsRecommed".
	 */
	private boolean m_isRecommend = false;

	/**
	 * 初始化view
	 */
	@Override
	protected void initViews(Bundle savedInstanceState) {
		m_isFinished = false;
		m_layoutArea = (LinearLayout) getViewById(R.id.layout_area);
		m_layoutPalace = (LinearLayout) getViewById(R.id.layout_palace);
		m_layoutSystem = (LinearLayout) getViewById(R.id.layout_system);

		m_textArea = (TextView) getViewById(R.id.text_area);
		m_textPalace = (TextView) getViewById(R.id.text_palace);
		m_textSystem = (TextView) getViewById(R.id.text_system);

		m_listviewNews = (PullRefreshListView) getViewById(R.id.list_news);
		// m_adapter is built in initVariables, so that must already have run when this line
		// executes.
		m_listviewNews.setAdapter(m_adapter);
		m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {

			public void onRefresh() {
				if (m_isRecommend) {
					setRefreshRecommend();
				} else {
					setRefresh();
				}
			}

			public void onLoad() {
				// Load-more appends: clearing the flag makes onSuccess keep the current rows while
				// the fetch continues from m_nStartRow.
				m_bIsRefresh = false;
				if (m_isRecommend) {
					FetchNewsRecommend();
				} else {
					FetchTypeNews();
				}
			}
		});

		m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EventBus.getDefault().post(new HidePopEntity("-1"));
				// The detail screen gets the item's ID, the current filters and the collection
				// flag; it is started for result so onActivityResult can copy a changed collection
				// state back into this list.
				ImsNews newsmodel = m_policyList.get(position);
				Intent intent = new Intent(getActivity(), NewsViewActivity.class);
				intent.putExtra("newsid", newsmodel.m_szNewsID);
				intent.putExtra("type", m_strType);

				intent.putExtra("place", m_szPlace);
				intent.putExtra("department", m_szDepartment);
				intent.putExtra("province", m_szProvince);
				intent.putExtra("city", m_szCity);
				intent.putExtra("isCollection", newsmodel.m_ulIsCollection);
				startActivityForResult(intent, 0);
				getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			}
		});

		m_layoutArea.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The area popup is created once and reused on later clicks, whereas the field and
				// system popups are rebuilt on each click with the current selection.
				if (m_popupWindowArea == null) {
					m_popupWindowArea = new PopupWindowArea(getActivity(), v,
							v.getWidth(), null, "policy", true) {

						@Override
						public void SelectType(String szType,
								String szDepartment, String szPlace,
								String szProvince, String szCity,
								String szDistrinct) {
							m_szPlace = szPlace;
							m_szProvince = szProvince;
							m_szCity = szCity;
							m_szDistrict = szDistrinct;
							// Choosing "全部" at a level clears that level and every level below it;
							// for a province, that empties province, city and district and
							// restores the placeholder label.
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

							// The label ends up on the deepest non-empty level, because each later
							// setText overrides the previous one: province, then city, then
							// district.
							if (!StringUtils.isEmpty(m_szProvince)
									&& !"全部".equals(m_szProvince)) {
								m_textArea.setText(m_szProvince);
							}

							if (!StringUtils.isEmpty(m_szCity)
									&& !"全部".equals(m_szCity)) {
								m_textArea.setText(m_szCity);
							}
							if (!StringUtils.isEmpty(m_szDistrict)
									&& !"全部".equals(m_szDistrict)) {
								m_textArea.setText(m_szDistrict);
							}
							// With no place chosen, a department found in this list is dropped and
							// its label reset; choosing a place always drops the department and
							// shows the place as the area label.
							if (StringUtils.isEmpty(m_szPlace)) {
								String[] arr = { "国务院", "发改委", "科技部", "工信部",
										"财政部", "农业部", "商务部" };
								for (int i = 0; i < arr.length; i++) {
									if (arr[i].equals(m_szDepartment)) {
										m_szDepartment = "";
										m_textSystem.setText("系统");
										break;
									}
								}
							} else {
								m_textArea.setText(m_szPlace);
								m_szDepartment = "";
								m_textSystem.setText("系统");
							}
							// Load-more is switched off before the refresh; a successful response
							// turns it back on if it returns a full page.
							m_listviewNews.setHasMoreData(false);
							setRefresh();
							super.SelectType(szType, szDepartment, szPlace,
									szProvince, szCity, szDistrinct);
						}
					};

					m_popupWindowArea.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.transparent));
					m_popupWindowArea
							.setOnDismissListener(new PopupWindow.OnDismissListener() {
								public void onDismiss() {
								}
							});
				}

				CMTool.showPopupdown(m_popupWindowArea, m_layoutArea);
			}
		});

		m_layoutPalace.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Rebuilt on each click so the popup opens with the current m_szRegion.
				m_popupWindowPalace = new PopupWindowRegion(getActivity(), v,
						v.getWidth(), null,
						m_szRegion) {

					@Override
					public void SelectType(String szType,
							String szDepartment, String szPlace,
							String szProvince, String szCity,
							String szDistrinct) {
						m_szRegion = szPlace;
						m_textPalace.setText(m_szRegion);

						if ("全部".equals(m_szRegion)) {
							m_szRegion = "";
							m_textPalace.setText("领域");
						}
						// Persists the filters as six fields joined by " -" in the order region,
						// department, province, city, district, place; with only region "A" set
						// this gives "A - - - - - ", which getLoacal splits back into six fields
						// by position.
						String p = m_szRegion + " -" + m_szDepartment + " -"
								+ m_szProvince + " -" + m_szCity + " -"
								+ m_szDistrict + " -" + m_szPlace + " ";
						SetMgr.PutString("policy", p);
						setRefresh();
						super.SelectType(szType, szDepartment, szPlace,
								szProvince, szCity, szDistrinct);
					}
				};
				m_popupWindowPalace.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.transparent));
				m_popupWindowPalace.setOnDismissListener(new PopupWindow.OnDismissListener() {

					public void onDismiss() {
					}
				});
				CMTool.showPopupdown(m_popupWindowPalace, m_layoutPalace);
			}
		});

		m_layoutSystem.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The system popup is given the current area label text as its place.
				String szPlace = m_textArea.getText().toString().trim();
				m_popupWindowSystem = new PopupWindowSystem(getActivity(), v,
						v.getWidth(), null, m_szDepartment,
						szPlace) {

					@Override
					public void SelectType(String szType,
							String szDepartment, String szPlace,
							String szProvince, String szCity,
							String szDistrinct) {
						// Selecting "全部" clears the department filter and puts back the
						// placeholder label.
						m_szDepartment = szDepartment;
						m_textSystem.setText(m_szDepartment);
						if ("全部".equals(m_szDepartment)) {
							m_szDepartment = "";
							m_textSystem.setText("系统");
						}
						String p = m_szRegion + " -" + m_szDepartment + " -"
								+ m_szProvince + " -" + m_szCity + " -"
								+ m_szDistrict + " -" + m_szPlace + " ";
						SetMgr.PutString("policy", p);
						setRefresh();
						super.SelectType(szType, szDepartment, szPlace,
								szProvince, szCity, szDistrinct);
					}
				};
				m_popupWindowSystem.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.transparent));
				m_popupWindowSystem.setOnDismissListener(new PopupWindow.OnDismissListener() {

					public void onDismiss() {
					}
				});
				CMTool.showPopupdown(m_popupWindowSystem, m_layoutSystem);
			}
		});
		// The fixed default location is applied only when no area level has been set yet.
		if (StringUtils.isEmpty(m_szProvince) && StringUtils.isEmpty(m_szCity)
				&& StringUtils.isEmpty(m_szDistrict)) {
			m_szProvince = "江苏省";
			m_szCity = "苏州市";
			m_szDistrict = "太仓市";
			m_textArea.setText(m_szDistrict);
		}
	}

	/**
	 * Switches to filtered mode, persists that choice, then requests the first page with replace
	 * semantics.
	 */
	private void setRefresh() {
		m_isRecommend = false;
		SetMgr.PutBoolean("policyIsRecommed", m_isRecommend);
		m_nStartRow = 0;
		m_bIsRefresh = true;
		FetchTypeNews();
	}

	/**
	 * Recommend mode first clears every filter and label, so the recommend request is sent with
	 * empty province, city and district.
	 */
	private void setRefreshRecommend() {
		m_isRecommend = true;
		SetMgr.PutBoolean("policyIsRecommed", m_isRecommend);
		clearAll();
		m_nStartRow = 0;
		m_bIsRefresh = true;
		FetchNewsRecommend();
	}

	@Override
	protected void initVariables() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			m_strType = bundle.getString("type");
		}
		if (m_strType == null || m_strType.equals("")) {
			m_strType = "政策快讯";
		}
		// Restores the mode saved by setRefresh or setRefreshRecommend, so the fragment reopens in
		// the same mode.
		m_isRecommend = SetMgr.GetBoolean("policyIsRecommed",
				false);
		m_application = (MyApplication) getActivity().getApplication();
		if (m_policyList == null) {
			m_policyList = new ArrayList<ImsNews>();
		}
		m_adapter = new MyNewsFragmentAdapter((BaseActivity) getActivity(),
				m_policyList, R.layout.list_top_news_item, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// A missing or zero ID skips the lookup; otherwise the first item whose numeric ID matches
		// gets the returned collection flag as 1 or 0.
		boolean isCollection = data.getBooleanExtra("isCollection", false);
		long newsid = data.getLongExtra("newsid", 0);
		if (newsid > 0) {
			for (ImsNews news : m_policyList) {
				if (news.m_ulNewsID == newsid) {
					news.m_ulIsCollection = isCollection ? 1 : 0;
					m_adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void loadData() {
		// The first load follows the restored mode.
		if (m_isRecommend) {
			setRefreshRecommend();
		} else {
			setRefresh();
		}

	}

	/**
	 * Requests one page of filtered news starting at m_nStartRow, with m_szRegion as the last
	 * argument.
	 */
	private void FetchTypeNews() {
		INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
		String type = m_strType;
		// When the department equals "国务院", the place sent is replaced by "中央" whatever m_szPlace
		// holds.
		String place = "国务院".equals(m_szDepartment) ? "中央" : m_szPlace;
		String department = m_szDepartment;
		String province = m_szProvince;
		String city = m_szCity;
		String district = m_szDistrict;
		int startrow = m_nStartRow;
		int rowcount = m_nRowCount;
		Call<List<ImsNews>> call = iNewsResources.FetchTypeNews(type, "",
				place, department, province, city, district, startrow,
				rowcount, MyApplication.m_szSessionId, m_szRegion);
		final int nSeq = ++m_nRequestSeq;
		PolicyViewModel.FetchTypeNewses((BaseActivity) getActivity(), call,
				new ResultArrayCallBack() {

					public void onSuccess(List results) {
						if (nSeq != m_nRequestSeq) return;
						// On a refresh the new page replaces the old rows; otherwise it is
						// appended.
						if (m_bIsRefresh) {
							m_policyList.clear();
						}

						m_policyList.addAll(results);
						m_nStartRow += results.size();
						m_adapter.notifyDataSetChanged();
						onRefreshComplete();
						updateSuccessView();

						// A full page, such as 10 of 10, keeps load-more on; a short page, such as
						// 7, turns it off.
						if (results.size() >= m_nRowCount) {
							m_listviewNews.setHasMoreData(true);
						}else{
							m_listviewNews.setHasMoreData(false);
						}

						updateSuccessView();
					}

					public void onFailure(String error) {
						if (nSeq != m_nRequestSeq) return;
						updateSuccessView();
						onRefreshComplete();
						if (error != null) {
							// Only the empty-result code is handled: load-more is turned off and,
							// on a visible refresh, the old rows are cleared; any other error
							// leaves the list as it is.
							if (error.equals(String.valueOf(Cmd.HttpResultEmpty))) {
								m_listviewNews.setHasMoreData(false);

								if (m_isVisible) {
									if (m_bIsRefresh) {
										m_policyList.clear();
										m_adapter.notifyDataSetChanged();
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Uses the same paging and sequence logic as FetchTypeNews, but sends fixed place and
	 * department values along with the current area levels.
	 */
	protected void FetchNewsRecommend() {
		INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
		String szSessionId = MyApplication.m_szSessionId;
		String type = m_strType;
		String place = "订阅市级及省级、中央资讯";
		String szDepartment = "地方";
		String province = m_szProvince;
		String city = m_szCity;
		String district = m_szDistrict;
		int start = m_nStartRow;
		int rowCount = m_nRowCount;
		Call<List<ImsNews>> call = iNewsResources.FetchNewsRecommend(
				szSessionId, type, place, szDepartment, "", province, city,
				district, start, rowCount);
		final int nSeq = ++m_nRequestSeq;
		PolicyViewModel.FetchTypeNewses((BaseActivity) getActivity(), call,
				new ResultArrayCallBack() {

					public void onSuccess(List results) {
						if (nSeq != m_nRequestSeq) return;
						if (m_bIsRefresh) {
							m_policyList.clear();
						}

						m_policyList.addAll(results);
						m_nStartRow += results.size();
						m_adapter.notifyDataSetChanged();
						onRefreshComplete();
						updateSuccessView();

						if (results.size() >= m_nRowCount) {
							m_listviewNews.setHasMoreData(true);
						}else{
							m_listviewNews.setHasMoreData(false);
						}

						updateSuccessView();
					}

					public void onFailure(String error) {
						if (nSeq != m_nRequestSeq) return;
						updateSuccessView();
						onRefreshComplete();
						if (error != null) {
							if (error.equals(String.valueOf(Cmd.HttpResultEmpty))) {
								m_listviewNews.setHasMoreData(false);
								if (m_isVisible) {
									if (m_bIsRefresh) {
										m_policyList.clear();
										m_adapter.notifyDataSetChanged();
									}
								}
							}
						}
					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// 可见
			m_isVisible = true;
		} else {
			m_isVisible = false;
		}
	}

	/**
	 * Restores the filters from the string saved under "policy"; with nothing saved, only the
	 * district default and its label are set.
	 */
	private void getLoacal() {

		String p = SetMgr.GetString("policy", "");
		if (p == null || p.equals("")) {
			m_szDistrict = "太仓市";
			m_textArea.setText(m_szDistrict);
		} else {
			// Relies on the six-field layout written by the popup handlers; trim removes the
			// spaces around each separator.
			String[] strArr = p.split("-");

			m_szRegion = strArr[0].trim();
			m_szDepartment = strArr[1].trim();
			// The province is always set to a fixed value and the stored province field is not
			// read; the stored city goes through PoliticalMap.getCityName.
			m_szProvince = "江苏省";
			m_szCity = PoliticalMap.getCityName(getResources(), m_szProvince,
					strArr[3].trim());
			m_szDistrict = strArr[4].trim();
			m_szPlace = strArr[5].trim();

			String place = m_szPlace.equals("") ? "" : "-" + m_szPlace;
			String department = m_szDepartment.equals("") ? "" : "-"
					+ m_szDepartment;
			String province = m_szProvince.equals("") ? "" : "-"
					+ m_szProvince;
			String city = m_szCity.equals("") ? "" : "-" + m_szCity;
			String district = m_szDistrict.equals("") ? "" : "-"
					+ m_szDistrict;
			String szDetail = m_szRegion + department + province + city
					+ district + place;

			if (!StringUtils.isEmpty(m_szRegion)) {
				m_textPalace.setText(m_szRegion);
			}
			if (!StringUtils.isEmpty(m_szDepartment)) {
				m_textSystem.setText(m_szDepartment);
			}

			// As in the area handler, the deepest non-empty area level wins the label.
			if (!StringUtils.isEmpty(m_szProvince)) {
				m_textArea.setText(m_szProvince);
			}
			if (!StringUtils.isEmpty(m_szCity)) {
				m_textArea.setText(m_szCity);
			}
			if (!StringUtils.isEmpty(m_szDistrict)) {
				m_textArea.setText(m_szDistrict);
			}

		}
	}

	/**
	 * Resets every filter to empty and the three labels to their placeholder texts; nothing is
	 * persisted here.
	 */
	private void clearAll() {
		m_szRegion = "";
		m_szDepartment = "";
		m_szProvince = "";
		m_szCity = "";
		m_szDistrict = "";
		m_szPlace = "";
		m_textPalace.setText("领域");
		m_textSystem.setText("系统");
		m_textArea.setText("地域");

	}

	public int getMainLayout() {
		return R.layout.fragment_news_list;
	}

	/**
	 * Ends both the pull-refresh and load-more indicators, because a response does not record
	 * which of them started its request.
	 */
	private void onRefreshComplete() {
		m_listviewNews.setRefreshing(false);
		m_listviewNews.onRefreshComplete();
		m_listviewNews.onLoadComplete();
	}

	@Override
	public void onDestroy() {
		// The flag is set before teardown so pending location callbacks stop early, and the
		// adapter's event bus registration is released.
		m_isFinished = true;
		m_adapter.unregistEventBus();
		super.onDestroy();
	}

	/**
	 * Stores the coordinates and administrative names in static MyApplication fields, then loads
	 * the recommend feed; a null location still loads that feed but leaves those fields unchanged.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (m_isFinished) {
				return;
			}
			if (location == null) {
				setRefreshRecommend();
				return;
			}
			String currentAddress = location.getAddrStr();
			System.out.println("currentAddress:" + currentAddress);
			System.out.println("" + location.getLatitude());
			System.out.println("" + location.getLongitude());
			MyApplication.m_ulatitude = location.getLatitude();
			MyApplication.m_ulongitude = location.getLongitude();
			MyApplication.m_szLocationProvince = location.getProvince();
			MyApplication.m_szLocationCity = location.getCity();
			MyApplication.m_szLocationDistrict = location.getDistrict();
			MyApplication.m_szLocationStreet = location.getStreet();
			setRefreshRecommend();
		}
	}
}
