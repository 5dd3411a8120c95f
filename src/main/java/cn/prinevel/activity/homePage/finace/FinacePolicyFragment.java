/*
 * Shows a paged, pull-to-refresh list of finance-policy news, filtered by a policy type and a
 * region that the user picks from two popup menus. Both pickers and the list's pull gestures lead
 * into setRefresh or FetchTypeNews. These build a request from the shared filter fields and the
 * paging offset, then pass it to PolicyViewModel. The callback either replaces or appends to
 * m_declareList and notifies the adapter that wraps that same list. A request sequence number
 * makes the callback drop any response whose request has been superseded by a newer one.
 */
package cn.prinevel.activity.homePage.finace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.policy.NewsViewActivity;
import cn.prinevel.adapter.MyNewsFragmentAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.INewsResource;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsNews;
import cn.prinevel.popupwindow.PopupWindowArea;
import cn.prinevel.popupwindow.PopupWindowFinacePolicy;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 金融政策
 */

public class FinacePolicyFragment extends BaseFragment {


    private MyApplication m_application;
    /**
     * Policy-type filter sent with every request; an empty string means no type filter, because
     * the picker's "全部" choice is stored as empty.
     */
    private String m_szNotice = "";
    /**
     * Backing list shared with m_adapter; a refresh clears it and a load-more appends to it, so it
     * must never be replaced by a new list object.
     */
    private List<ImsNews> m_declareList;
    private PullRefreshListView m_listviewNews;
    private MyNewsFragmentAdapter m_adapter;
    private LinearLayout m_layoutFinacePolicy;
    private TextView m_textFinacePolicy;
    private PopupWindowFinacePolicy m_popupWindowFinacePolicy;
    private LinearLayout m_layoutFinaceArea;
    private TextView m_textFinaceArea;
    private PopupWindowArea m_popupWindowArea;
    private String m_szProvince = "";
    private String m_szCity = "";
    private String m_szDistrict = "";
    /**
     * Central/local level chosen in the area popup; together with m_szProvince, it decides
     * m_szDepartment in FetchTypeNews.
     */
    private String m_szPlace = "";
    /**
     * Recomputed at the start of every FetchTypeNews, so values assigned anywhere else are
     * overwritten.
     */
    private String m_szDepartment = "";
    /**
     * Row offset of the next page; it grows by each result's size, e.g. 0, then 10, then 20 after
     * two full pages.
     */
    private int m_nStartRow = 0;
    /**
     * Page size; a response with fewer rows than this marks the end of the list.
     */
    private int m_nRowCount = 10;
    /**
     * True makes the next successful response replace the list; false makes it append.
     */
    private boolean m_bIsRefresh = true;
    private boolean m_isVisible = false;
    /**
     * Incremented for each request; the callbacks compare their captured copy against it to ignore
     * responses that arrive late.
     */
    private int m_nRequestSeq = 0;


    @Override
    protected void initViews(Bundle savedInstanceState) {

        m_layoutFinacePolicy = getViewById(R.id.layout_finace_policy);
        m_textFinacePolicy = getViewById(R.id.text_finace_policy);
        m_layoutFinaceArea = getViewById(R.id.layout_finace_area);
        m_textFinaceArea = getViewById(R.id.text_finace_area);
        m_listviewNews = (PullRefreshListView) getViewById(R.id.list_news);
        // m_adapter is created in initVariables, so that must have run before this point, or the
        // list gets no adapter.
        m_listviewNews.setAdapter(m_adapter);


        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                // Load-more keeps m_nStartRow as is, so the request continues where the last page
                // ended.
                m_bIsRefresh = false;
                FetchTypeNews();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                EventBus.getDefault().post(new HidePopEntity("-1"));
                // The click position indexes m_declareList directly.
                ImsNews imsNews = m_declareList.get(position);
                Intent intent = new Intent(getActivity(), NewsViewActivity.class);
                intent.putExtra("newsid", imsNews.m_szNewsID);
                intent.putExtra("type", "金融政策");
                // The collection flag goes to the detail screen and comes back through
                // onActivityResult, which updates the item in place.
                intent.putExtra("isCollection", imsNews.m_ulIsCollection);
                startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            }
        });
        m_layoutFinacePolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new popup is built on every click and seeded with the current m_szNotice, so
                // it opens showing the active selection.
                m_popupWindowFinacePolicy = new PopupWindowFinacePolicy(getActivity(),
                        v, v.getWidth(), null, m_szNotice) {

                    @Override
                    public void SelectType(String type) {
                        m_szNotice = type;
                        m_textFinacePolicy.setText(m_szNotice);
                        // "全部" keeps its label but is stored as an empty filter, so the request
                        // carries no type restriction.
                        if ("全部".equals(m_szNotice)) {
                            m_szNotice = "";
                            m_textFinacePolicy.setText("全部");
                        }
                        setRefresh();
                        super.SelectType(type);
                    }
                };

                m_popupWindowFinacePolicy.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.transparent));
                m_popupWindowFinacePolicy.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(m_popupWindowFinacePolicy, m_layoutFinacePolicy);


            }
        });
        m_layoutFinaceArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_popupWindowArea == null) {
                    // Built only once and reused on later clicks, so the area selection state
                    // lasts across openings, unlike the policy popup.
                    m_popupWindowArea = new PopupWindowArea(getActivity(), view, view.getWidth(), null, "finace", true) {
                        @Override
                        public void SelectType(String type, String department, String place, String province, String city, String district) {
                            m_szPlace = place;
                            m_szProvince = province;
                            m_szCity = city;
                            m_szDistrict = district;
                            // Cascade: "全部" at one level clears that level and every narrower one,
                            // e.g. province "全部" empties city and district and resets the label to
                            // "地域".
                            if ("全部".equals(m_szProvince)) {
                                m_szProvince = "";
                                m_szCity = "";
                                m_szDistrict = "";
                                m_textFinaceArea.setText("地域");
                            }
                            if ("全部".equals(m_szCity)) {
                                m_szCity = "";
                                m_szDistrict = "";
                            }
                            if ("全部".equals(m_szDistrict)) {
                                m_szDistrict = "";
                            }
                            // Later checks overwrite earlier ones, so the label shows the most
                            // specific choice. For example, 江苏省 / 苏州市 / "全部" shows 苏州市, and a
                            // non-empty place overrides all of them.
                            if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                                m_textFinaceArea.setText(m_szProvince);
                            }
                            if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                                m_textFinaceArea.setText(m_szCity);
                            }
                            if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                                m_textFinaceArea.setText(m_szDistrict);
                            }
                            if (!StringUtils.isEmpty(m_szPlace)) {
                                m_textFinaceArea.setText(m_szPlace);
                            }
                            // Paging is switched off until the fresh first page reports whether
                            // more rows exist.
                            m_listviewNews.setHasMoreData(false);
                            setRefresh();
                            super.SelectType(type, department, place, province, city, district);
                        }
                    };

                    m_popupWindowArea.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.transparent));
                    m_popupWindowArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                }
                CMTool.showPopupdown(m_popupWindowArea, m_layoutFinaceArea);


            }
        });
        // The region fields start empty, so the first call applies this default region and shows
        // the district name as the label.
        if (StringUtils.isEmpty(m_szProvince) && StringUtils.isEmpty(m_szCity) && StringUtils.isEmpty(m_szDistrict)) {
            m_szProvince = "江苏省";
            m_szCity = "苏州市";
            m_szDistrict = "太仓市";
            m_textFinaceArea.setText(m_szDistrict);
        }
    }

    /**
     * Common entry for the initial load, pull-down and every filter change: it restarts paging at
     * row 0 so the response replaces the list.
     */
    private void setRefresh() {
        m_textFinacePolicy.setTextColor(getResources().getColor(R.color.tvc6));
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchTypeNews();
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();
        // An existing list is kept, so the adapter is rebuilt over the same items if this runs
        // again on the same instance.
        if (m_declareList == null) m_declareList = new ArrayList<ImsNews>();
        m_adapter = new MyNewsFragmentAdapter((BaseActivity) getActivity(), m_declareList, R.layout.list_top_news_item, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isCollection = data.getBooleanExtra("isCollection", false);
        String ulNid = data.getStringExtra("newsid");
        // Without a news id there is nothing to match, so the list is left unchanged.
        if (ulNid == null) return;
        // Only the first item with a matching id is updated to 1 or 0 and redrawn; the loop then
        // returns.
        for (ImsNews listBean : m_declareList) {
            if (listBean.m_szNewsID.equals(ulNid)) {
                listBean.m_ulIsCollection = isCollection ? 1 : 0;
                m_adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    protected void loadData() {
        // The first load is a full refresh from row 0.
        setRefresh();

    }


    private void FetchTypeNews() {
        m_szDepartment = "";
        // Department is derived from the region: "中央" sends 财政部, a province with no place sends
        // 财政系统, and otherwise it stays empty.
        if (m_szPlace.equals("中央")) {//选择中央时，默认传递财政部
            m_szDepartment = "财政部";
        }
        if (StringUtils.isEmpty(m_szPlace) && !StringUtils.isEmpty(m_szProvince)) {//有省但没有地域时，传递财政系统
            m_szDepartment = "财政系统";
        }
        INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
        Call<List<ImsNews>> call = iNewsResources.FetchRelationTypeNews("", "", m_szPlace, m_szDepartment, m_szProvince, m_szCity, m_szDistrict,
                m_nStartRow, m_nRowCount, MyApplication.m_szSessionId, "", "", m_szNotice);
        // Captured before the call so that each callback knows which request it belongs to.
        final int nSeq = ++m_nRequestSeq;
        PolicyViewModel.FetchTypeNewses((BaseActivity) getActivity(), call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List resultBean) {
                // A newer request has been issued since this one, so its result would mix old
                // filters into the list.
                if (nSeq != m_nRequestSeq) return;
                if (m_bIsRefresh) {
                    m_declareList.clear();
                }
                m_declareList.addAll(resultBean);
                // Example: a load-more at offset 10 that returns 10 rows moves the offset to 20.
                m_nStartRow = m_nStartRow + resultBean.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // A full page might not be the last one; if the final page holds exactly
                // m_nRowCount rows, one more load returns the empty-result code.
                if (resultBean.size() >= m_nRowCount) {
                    m_listviewNews.setHasMoreData(true);
                } else {
                    m_listviewNews.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String what) {
                if (nSeq != m_nRequestSeq) return;
                updateSuccessView();
                onRefreshComplete();
                // The server's empty-result code ends paging. The list is cleared only when this
                // was a refresh and the fragment is visible; otherwise the earlier rows stay on
                // screen.
                if (what != null && what.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    m_listviewNews.setHasMoreData(false);
                    if (m_isVisible) {
                        if (m_bIsRefresh) {
                            m_declareList.clear();
                            m_adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }

    /**
     * Resets the refresh header and the load footer together, since either gesture may have
     * started the request.
     */
    private void onRefreshComplete() {
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only FetchTypeNews's empty-result branch reads this flag.
        if (isVisibleToUser) {
            m_isVisible = true;
        } else {
            m_isVisible = false;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_finace_policy_list;
    }

    @Override
    public void onDestroy() {
        // The adapter is unregistered from EventBus before the fragment goes away, so it stops
        // receiving events after destruction.
        m_adapter.unregistEventBus();
        super.onDestroy();
    }
}
