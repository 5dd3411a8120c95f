/*
 * Shows a paged, pull-to-refresh list of equipment fetched from the server and lets the user
 * narrow it by region, classification and lease state through drop-down popups under the header
 * row. Every filter value lives in fields shared by all paths: each popup, and the EventBus
 * subscriber, writes its choice into those fields and then calls refreshList, which resets the row
 * offset and calls FetchEquipment with the full current filter set. FetchEquipment tags each
 * request with a sequence number so only the newest response changes the list. The list adapter
 * and header views built in initViews are used by every later callback.
 */
package cn.prinevel.activity.homePage.server.equipment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.adapter.ChooseAdapter;
import cn.prinevel.adapter.EquipmentsAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.Equipment;
import cn.prinevel.model.EventBusPopEntity;
import cn.prinevel.model.Filter;
import cn.prinevel.popupwindow.PopupWindowEntrepreneurArea;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.view.MypopupWindow;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.MyUtilModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Acts as the click listener for the four header cells; three open filter popups and the fourth
 * starts another screen for a result.
 */
public class LargeEquipmentFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    private PullRefreshListView mListView;
    private LinearLayout mLlHead;
    private LinearLayout mLl1, mLl2, mLl3, mLl4;
    private TextView mTv1, mTv2, mTv3, mTv4;

    // 地域条件查询的代码
    private String m_szRegion = "";
    /**
     * Cleared by the area popup's selection handler; the shown code never assigns it a non-empty
     * value.
     */
    private String m_szDepartment = "";
    /**
     * Province, city and district are sent as query parameters; an empty string means no
     * restriction at that level.
     */
    private String m_szProvince = "";// 省
    private String m_szCity = "";// 市
    private String m_szDistrict = "";// 区
    private String m_szPlace = "";
    private PopupWindowEntrepreneurArea popupWindowArea;
    /**
     * Lets the default region be set only once, so a later initViews call on the same fragment
     * instance keeps the user's chosen region.
     */
    private boolean m_bDefaultRegionApplied = false;

    /**
     * Offset of the next page to request; set to 0 by refreshList and advanced by the number of
     * rows received.
     */
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    /**
     * Increases by one for each request; a callback whose captured number no longer matches it is
     * dropped.
     */
    private int m_nRequestSeq = 0;

    /**
     * Index of the highlighted option in each popup; index 0 is the "全部" entry, meaning no filter.
     */
    private int mPosClassify = 0, mPosLeaseState = 0;// 行业领域,租赁状态
    /**
     * Filter values sent with every equipment request; an empty string means the filter is not
     * applied.
     */
    private String mServiceField = "", mClassify = "", mNowState = "", mLeaseState = "";// 行业领域ID,领域分类ID,仪器状态,出租状态
    private String mProvince = "", mCity = "", mDistrict = "", mTitle = "";// (区(市))省市县

    private PopupWindow mPopupWindowClassify;
    private MypopupWindow mPopupWindowLeaseState;


    /**
     * REQUEST_MORE is the request code used when starting EquipmentMoreActivity.
     */
    public static final int REQUEST_SEARCH = 1, REQUEST_MORE = 2;
    /**
     * The adapter receives this same list, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<Equipment> mDatas = new ArrayList<>();
    private EquipmentsAdapter mAdapter;

    /**
     * Option lists for the two popups; in both, element 0 is "全部" with an empty id, so choosing it
     * clears that filter.
     */
    private List<Filter> mFilterClassify = new ArrayList<>();
    private List<Filter> mFilterLeaseState = new ArrayList<>();

    @Override
    public int getMainLayout() {
        return R.layout.activity_large_equipment;
    }

    @Override
    protected void initVariables() {
        // The title extra is passed as the last argument of every equipment query.
        mTitle = getActivity().getIntent().getStringExtra("title");
        mContext = getActivity();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mListView = (PullRefreshListView) getViewById(R.id.list_view);
        mLlHead = (LinearLayout) getViewById(R.id.ll_head);

        mLl4 = (LinearLayout) getViewById(R.id.ll_4);
        mTv4 = (TextView) getViewById(R.id.tv_4);
        mLl3 = (LinearLayout) getViewById(R.id.ll_3);
        mTv3 = (TextView) getViewById(R.id.tv_3);
        mLl2 = (LinearLayout) getViewById(R.id.ll_2);
        mTv2 = (TextView) getViewById(R.id.tv_2);
        mLl1 = (LinearLayout) getViewById(R.id.ll_1);
        mTv1 = (TextView) getViewById(R.id.tv_1);

        initList();

        mLl1.setOnClickListener(this);
        mLl2.setOnClickListener(this);
        mLl3.setOnClickListener(this);
        mLl4.setOnClickListener(this);

        // Sets the starting region to a fixed district and shows the district name in the region
        // cell.
        if (!m_bDefaultRegionApplied) {
            m_bDefaultRegionApplied = true;
            m_szProvince = "江苏省";
            m_szCity = "苏州市";
            m_szDistrict = "太仓市";
            mTv1.setText(m_szDistrict);
        }
    }

    /**
     * Connects the list to the adapter and shared data, maps pull-down to a fresh first page and
     * pull-up to the next page at the current offset.
     */
    private void initList() {
        mAdapter = new EquipmentsAdapter(mContext, mDatas, R.layout.item_equipment);
        mListView.setAdapter(mAdapter);

        mListView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoad() {
                FetchEquipment();
            }
        });

        // The tapped row's Base_Id is passed so the detail screen can load that item.
        mAdapter.setClick(new EquipmentsAdapter.Click() {
            @Override
            public void click(int position) {
                Intent intent = new Intent(mContext, EquipmentDetailActivity.class);
                intent.putExtra("baseId", mDatas.get(position).getBase_Id());
                jumpActivity(intent);
            }
        });
    }

    /**
     * Receives instrument state and field values posted from elsewhere, keeps them as filters and
     * reloads from the first row; a null event changes nothing.
     */
    @Subscribe
    public void onEventMainThread(EventBusPopEntity model) {
        if (model != null) {
            mNowState = model.getM_szState();
            mServiceField = model.getM_szFiled();
            refreshList();
        }
    }

    /**
     * Loads the first page and fetches classification options from the server; lease-state options
     * are built locally.
     */
    @Override
    protected void loadData() {
        refreshList();
        getClassifyList();
        setLeaseStateData();
    }

    /**
     * Builds the three lease-state options with ids "", "1" and "0"; the chosen id is copied to
     * mLeaseState and sent as the lease filter.
     */
    private void setLeaseStateData() {
        Filter filter = new Filter();
        filter.setBase_Name("全部");
        filter.setBase_Id("");
        mFilterLeaseState.add(filter);

        Filter f1 = new Filter();
        f1.setBase_Name("已出租");
        f1.setBase_Id("1");
        mFilterLeaseState.add(f1);

        Filter f2 = new Filter();
        f2.setBase_Name("未出租");
        f2.setBase_Id("0");
        mFilterLeaseState.add(f2);
    }

    /**
     * An offset of 0 makes the success callback clear the list before adding rows, so the result
     * replaces old data instead of being appended.
     */
    private void refreshList() {
        m_nStartRow = 0;
        FetchEquipment();
    }

    /**
     * Replaces the classification options with "全部" followed by the server's entries; on failure
     * the list keeps its previous contents.
     */
    private void getClassifyList() {
        final Call<List<Filter>> call = UtilHttpRequest.getISpecialResources().FetchFilterList("JSYQFL", "");
        MyUtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBack<Filter>() {
            @Override
            public void onSuccess(List<Filter> listResult) {
                if (mFilterClassify != null) mFilterClassify.clear();
                Filter filter = new Filter();
                filter.setBase_Name("全部");
                filter.setBase_Id("");
                mFilterClassify.add(filter);
                mFilterClassify.addAll(listResult);
            }

            @Override
            public void onFailure(String szError) {

            }
        });
    }

    /**
     * Requests m_nRowCount rows starting at m_nStartRow with all current filters; the same method
     * serves refresh (offset 0) and load-more (offset past the rows shown).
     */
    private void FetchEquipment() {
        // Captured before the call, for example a refresh sends number 3 and a filter change then
        // sends 4; the late reply to 3 is ignored so it cannot mix old-filter rows into the new
        // list.
        final int nSeq = ++m_nRequestSeq;
        Call<List<Equipment>> call = UtilHttpRequest.getIEquipmentResources().FetchEquipment(m_nStartRow, m_nRowCount, mServiceField, mClassify, mNowState, mLeaseState, m_szProvince, m_szCity, m_szDistrict, mTitle);
        MyUtilModel.FetchList((BaseActivity) getActivity(), call, new ResultArrayCallBack<Equipment>() {
            @Override
            public void onSuccess(List<Equipment> listResult) {
                if (nSeq != m_nRequestSeq) return;
                refreshComplete();
                // 如果是刷新，清空数据
                if (m_nStartRow == 0) {
                    mDatas.clear();
                }

                // 判断是否还有多余数据
                if (listResult.size() >= m_nRowCount) {
                    mListView.setHasMoreData(true);
                } else {
                    mListView.setHasMoreData(false);
                }

                mDatas.addAll(listResult);
                // Moves the offset past the rows received, so after a first page of 10 the next
                // load asks for rows from 10.
                m_nStartRow += listResult.size();

                mAdapter.notifyDataSetChanged();
                (LargeEquipmentFragment.this).updateSuccessView();
            }

            @Override
            public void onFailure(String szError) {
                if (nSeq != m_nRequestSeq) return;
                (LargeEquipmentFragment.this).updateSuccessView();
                refreshComplete();
                // The empty-result code from Cmd means no rows matched: load-more stops, and on a
                // first page the old rows are cleared so results of the previous filter do not
                // stay visible; other errors leave the list and load-more flag unchanged.
                if (szError != null && szError.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    mListView.setHasMoreData(false);
                    if (m_nStartRow == 0) {
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    refreshComplete();
                }
            }
        });
    }

    /**
     * Ends both the pull-down and the pull-up indicators, since the same callback serves both.
     */
    private void refreshComplete() {
        mListView.setRefreshing(false);
        mListView.onRefreshComplete();
        mListView.onLoadComplete();
    }

    @Override
    public void onClick(View v) {
        // Only the fourth cell uses this intent; it is built on every click.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_1:
                chooseArea();
                break;
            case R.id.ll_2:
                chooseClassify();
                break;
            case R.id.ll_3:
                chooseLeaseState();
                break;
            case R.id.ll_4:
                intent.setClass(mContext, EquipmentMoreActivity.class);
                // Passes the current instrument state and service field to the next screen.
                intent.putExtra("nowState", mNowState);
                intent.putExtra("serviceField", mServiceField);
                startActivityForResult(intent, REQUEST_MORE);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh popup on each opening; choosing an option stores its id and sets the cell
     * text, with position 0 restoring the default caption.
     */
    private void chooseLeaseState() {
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.view_list_choose, null);
        mPopupWindowLeaseState = new MypopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerView = (RecyclerView) popupWindowView.findViewById(R.id.recycler_view);
        View view = popupWindowView.findViewById(R.id.view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowLeaseState.dismiss();
            }
        });
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);//每个item大小不变
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
        }

        final ChooseAdapter mLeaseStateAdapter = new ChooseAdapter(mFilterLeaseState, mContext);
        recyclerView.setAdapter(mLeaseStateAdapter);
        // Highlights the previous choice so reopening shows the current filter.
        mLeaseStateAdapter.setChoosedPos(mPosLeaseState);
        mLeaseStateAdapter.setClick(new ChooseAdapter.Click() {
            @Override
            public void click(int position) {
                mPosLeaseState = position;
                Filter filter = mFilterLeaseState.get(position);
                mLeaseState = filter.getBase_Id();
                if (position == 0) {
                    mTv3.setText("仪器状态");
                } else {
                    mTv3.setText(filter.getBase_Name());
                }
                mPopupWindowLeaseState.dismiss();
            }
        });

        mPopupWindowLeaseState.setTouchable(true);

        mPopupWindowLeaseState.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        // Without a background drawable, older PopupWindow versions do not dismiss on an outside
        // touch.
        mPopupWindowLeaseState.setBackgroundDrawable(new BitmapDrawable());

        // Reloads on every dismissal, including a tap on the backdrop view with no new choice, so
        // the list always matches the current filters.
        mPopupWindowLeaseState.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                refreshList();
            }
        });


        mPopupWindowLeaseState.showAsDropDown(mLlHead);
    }

    /**
     * Same flow as chooseLeaseState, for the classification filter; its options come from
     * getClassifyList, so it shows no rows until that request has succeeded.
     */
    private void chooseClassify() {
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.view_list_choose, null);
        mPopupWindowClassify = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = popupWindowView.findViewById(R.id.view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowClassify.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) popupWindowView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);//每个item大小不变
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        final ChooseAdapter mClassifyAdapter = new ChooseAdapter(mFilterClassify, mContext);
        recyclerView.setAdapter(mClassifyAdapter);
        mClassifyAdapter.setChoosedPos(mPosClassify);
        mClassifyAdapter.setClick(new ChooseAdapter.Click() {
            @Override
            public void click(int position) {
                mPosClassify = position;
                Filter filter = mFilterClassify.get(position);
                mClassify = filter.getBase_Id();
                if (position == 0) {
                    mTv2.setText("行业领域");
                } else {
                    mTv2.setText(filter.getBase_Name());
                }
                mPopupWindowClassify.dismiss();
            }
        });

        mPopupWindowClassify.setTouchable(true);

        mPopupWindowClassify.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        mPopupWindowClassify.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindowClassify.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                refreshList();
            }
        });


        mPopupWindowClassify.showAsDropDown(mLlHead);
    }

    private void chooseArea() {
        // The area popup is created once and reused, so it keeps its own state between openings.
        if (popupWindowArea == null) {
            popupWindowArea = new PopupWindowEntrepreneurArea(getActivity(), mLl1, mLl1.getWidth(), null, "largeEquipment", false) {
                @Override
                public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity,
                                       String szDistrinct) {
                    m_szPlace = szPlace;
                    m_szProvince = szProvince;
                    m_szCity = szCity;
                    m_szDistrict = szDistrinct;

                    // "全部" at one level clears that level and every level below it; for example
                    // province 江苏省 with city 全部 leaves city and district empty and the cell shows
                    // the province.
                    if ("全部".equals(m_szProvince)) {
                        m_szProvince = "";
                        m_szCity = "";
                        m_szDistrict = "";
                        mTv1.setText("地域");
                    }
                    if ("全部".equals(m_szCity)) {
                        m_szCity = "";
                        m_szDistrict = "";
                    }
                    if ("全部".equals(m_szDistrict)) {
                        m_szDistrict = "";
                    }


                    // Each later setText overrides the one before, so the cell ends up showing the
                    // deepest non-empty level chosen.
                    if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                        mTv1.setText(m_szProvince);
                    }
                    if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                        mTv1.setText(m_szCity);
                    }
                    if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                        mTv1.setText(m_szDistrict);
                    }

                    // With no place chosen, the department is cleared only when it matches one of
                    // the listed names; a chosen place takes over the cell text and always clears
                    // the department.
                    if (StringUtils.isEmpty(m_szPlace)) {
                        String[] arr = {"国务院", "发改委", "科技部", "工信部", "财政部", "农业部", "商务部"};
                        for (int i = 0; i < arr.length; i++) {
                            if (arr[i].equals(m_szDepartment)) {
                                m_szDepartment = "";
                                break;
                            }
                        }
                    } else {
                        mTv1.setText(m_szPlace);
                        m_szDepartment = "";
                    }

                    // Turns load-more off until the first page's reply decides it again, so a
                    // pull-up cannot request a page at an offset from the old region.
                    mListView.setHasMoreData(false);
                    refreshList();
                    // The superclass handler runs only after the fields are updated and the reload
                    // has started.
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

        // Shows the area popup as a drop-down anchored to the region cell.
        CMTool.showPopupdown(popupWindowArea, mLl1);
    }
}
