/*
 * Shows a paged list of large equipment loaded from the server, filtered by area, classification,
 * lease state, and extra options from a further screen. Each filter handler stores its value in
 * fields and calls refreshList, which resets the row offset and calls FetchEquipment with every
 * current filter. Pull-to-load-more calls FetchEquipment again from the advanced offset. Each
 * request takes a sequence number, and a response is applied only while its number is still the
 * latest, so an older in-flight page cannot overwrite a newer one. A "close" string event finishes
 * the screen.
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
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.Equipment;
import cn.prinevel.model.Filter;
import cn.prinevel.popupwindow.PopupWindowArea;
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
 * 大型仪器设备
 */

public class LargeEquipmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in initVariables and used as the context for adapters, inflaters and
     * intents, so it is null until initVariables has run.
     */
    private Context mContext;
    /**
     * 地域
     */
    private String m_szRegion = "";
    /**
     * 机关部门
     */
    private String m_szDepartment = "";
    /**
     * 省、直辖市
     */
    private String m_szProvince = "";
    /**
     * 市
     */
    private String m_szCity = "";
    /**
     * 区
     */
    private String m_szDistrict = "";
    /**
     * 政府部门
     */
    private String m_szPlace = "";
    /**
     * 开始行
     */
    private int m_nStartRow = 0;
    /**
     * 每页显示多少行
     */
    private int m_nRowCount = 10;
    /**
     * 最近一次请求序号
     */
    private int m_nRequestSeq = 0;
    /**
     * 当前分类菜单项
     */
    private int mPosClassify = 0;
    /**
     * 当前出租状态
     */
    private int mPosLeaseState = 0;

    /**
     * 当前服务领域
     */
    private String mServiceField = "";
    /**
     * 当前设备分类
     */
    private String mClassify = "";
    /**
     * 当前状态
     */
    private String mNowState = "";
    /**
     * 当前出租状态
     */
    private String mLeaseState = "";
    /**
     * 当前省份
     */
    private String mProvince = "";
    /**
     * 当前城市
     */
    private String mCity = "";
    /**
     * 当前地区
     */
    private String mDistrict = "";
    /**
     * 当前title
     */
    private String mTitle = "";

    /**
     * Declared request code, not used by any call in this class.
     */
    public static final int REQUEST_SEARCH = 1;
    /**
     * Request code for EquipmentMoreActivity; onActivityResult reacts only to this code together
     * with RESULT_OK.
     */
    public static final int REQUEST_MORE = 2;

    //==========================================================================
    private PullRefreshListView mListView;
    /**
     * Built over mDatas in initList, so every change made to mDatas must be followed by
     * notifyDataSetChanged before the list shows it.
     */
    private EquipmentsAdapter mAdapter;
    /**
     * Holds every page loaded so far; it is cleared only when a response for row offset 0 arrives,
     * and otherwise each page is appended.
     */
    private List<Equipment> mDatas = new ArrayList<>();

    /**
     * Rebuilt on every tap of the classification tab; kept in a field so the item click and the
     * dim-view click can dismiss it.
     */
    private MypopupWindow mPopupWindowClassify;
    private MypopupWindow mPopupWindowLeaseState;
    /**
     * Filled by getClassifyList with a leading "全部" entry whose id is empty, so position 0 always
     * means no classification filter.
     */
    private List<Filter> mFilterClassify = new ArrayList<>();
    /**
     * Built locally by setLeaseStateData; the ids "", "1" and "0" are sent as the lease-state
     * filter.
     */
    private List<Filter> mFilterLeaseState = new ArrayList<>();

    //==========================================================================
    private LinearLayout mLlHead;
    /**
     * Each mLlN is a header tab whose TextView mTvN is coloured blue while that tab is the active
     * one.
     */
    private LinearLayout mLl4;
    private TextView mTv4;
    private LinearLayout mLl3;
    private TextView mTv3;
    private LinearLayout mLl2;
    private TextView mTv2;
    private LinearLayout mLl1;
    private TextView mTv1;


    @Override
    public int getMainLayout() {
        return R.layout.activity_large_equipment;
    }

    /**
     * Reads the "title" extra, which FetchEquipment sends as its last query argument on every
     * request.
     */
    @Override
    protected void initVariables() {
        mTitle = getIntent().getStringExtra("title");

        mContext = this;
    }

    /**
     * Binds the header tabs and list and routes all four tab clicks to onClick.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("大型仪器设备");
        mListView = (PullRefreshListView) findViewById(R.id.list_view);
        mLlHead = (LinearLayout) findViewById(R.id.ll_head);
        mLl4 = (LinearLayout) findViewById(R.id.ll_4);
        mTv4 = (TextView) findViewById(R.id.tv_4);
        mLl3 = (LinearLayout) findViewById(R.id.ll_3);
        mTv3 = (TextView) findViewById(R.id.tv_3);
        mLl2 = (LinearLayout) findViewById(R.id.ll_2);
        mTv2 = (TextView) findViewById(R.id.tv_2);
        mLl1 = (LinearLayout) findViewById(R.id.ll_1);
        mTv1 = (TextView) findViewById(R.id.tv_1);

        initList();

        mLl1.setOnClickListener(this);
        mLl2.setOnClickListener(this);
        mLl3.setOnClickListener(this);
        mLl4.setOnClickListener(this);
    }

    /**
     * A pull-down refresh restarts at row 0, while a pull-up load fetches the next page from the
     * current m_nStartRow.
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
        mAdapter.setClick(new EquipmentsAdapter.Click() {
            @Override
            public void click(int i) {
                Intent intent = new Intent(mContext, EquipmentDetailActivity.class);
                // The detail screen receives only the Base_Id of the tapped row, under the key
                // "baseId".
                intent.putExtra("baseId", mDatas.get(i).getBase_Id());
                jumpActivity(intent);
            }
        });
    }

    /**
     * Starts the first page and loads both sets of filter options; the option lists stay empty
     * until filled, so a popup opened earlier shows no entries.
     */
    @Override
    protected void loadData() {
        refreshList();
        getClassifyList();
        setLeaseStateData();

    }

    /**
     * Appends the three fixed lease-state options; position 0 (empty id) stands for all states.
     */
    private void setLeaseStateData() {
        Filter filter = new Filter();
        filter.setBase_Name("全部");
        filter.setBase_Id("");
        mFilterLeaseState.add(filter);
        Filter filter2 = new Filter();
        filter2.setBase_Name("已出租");
        filter2.setBase_Id("1");
        mFilterLeaseState.add(filter2);
        Filter filter3 = new Filter();
        filter3.setBase_Name("未出租");
        filter3.setBase_Id("0");
        mFilterLeaseState.add(filter3);
    }

    /**
     * Resetting the offset to 0 makes the next successful response replace mDatas instead of
     * appending to it.
     */
    private void refreshList() {
        m_nStartRow = 0;
        FetchEquipment();
    }

    /**
     * Fetches classification options using the code "JSYQFL"; on failure the list keeps whatever
     * it held before.
     */
    private void getClassifyList() {
        Call<List<Filter>> call = UtilHttpRequest.getISpecialResources().FetchFilterList("JSYQFL", "");
        MyUtilModel.FetchList(this, call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                if (mFilterClassify != null) {
                    mFilterClassify.clear();
                }
                // The prepended "全部" entry keeps server entries at positions 1 and up, matching
                // the position-0 check in chooseClassify.
                Filter filter = new Filter();
                filter.setBase_Name("全部");
                filter.setBase_Id("");
                mFilterClassify.add(filter);
                mFilterClassify.addAll(list);

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Sends one page request with the offset, page size and all current filter fields.
     */
    private void FetchEquipment() {
        // Each call takes the next sequence number; callbacks compare against the field later, so
        // only the newest request's result is applied.
        final int nSeq = ++m_nRequestSeq;
        Call<List<Equipment>> call = UtilHttpRequest.getIEquipmentResources().
                FetchEquipment(m_nStartRow, m_nRowCount,
                        mServiceField, mClassify,
                        mNowState, mLeaseState,
                        m_szProvince, m_szCity,
                        m_szDistrict, mTitle);
        MyUtilModel.FetchList(this, call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                // Example: a refresh (seq 5) starts while a load-more (seq 4) is pending; when seq
                // 4 returns, 4 != 5, so it is dropped without touching the list or the indicators.
                if (nSeq != m_nRequestSeq) return;
                refreshComplete();
                if (m_nStartRow == 0) {
                    mDatas.clear();
                }
                // A full page suggests more rows may exist. Example: with 10 rows per page, 10
                // returned moves the offset 0 to 10 and keeps loading on, while 7 returned moves
                // 10 to 17 and turns it off.
                if (list.size() >= m_nRowCount) {
                    mListView.setHasMoreData(true);
                } else {
                    mListView.setHasMoreData(false);
                }
                mDatas.addAll(list);
                // The offset grows by the rows actually received, so the next load asks for the
                // row right after the last one shown.
                m_nStartRow += list.size();
                mAdapter.notifyDataSetChanged();
                updateSuccessView();

            }

            @Override
            public void onFailure(String szError) {
                // Stale failures are ignored like stale successes.
                if (nSeq != m_nRequestSeq) return;
                updateSuccessView();
                refreshComplete();
                // Only the HttpResultEmpty code is treated as no more rows; other errors just stop
                // the indicators and leave the current list.
                if (szError != null && szError.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    mListView.setHasMoreData(false);
                    // An empty result for the first page clears the rows left from the previous
                    // filter so they are not shown under the new one.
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
     * Stops both the pull-to-refresh and load-more indicators, whichever of the two started the
     * request.
     */
    private void refreshComplete() {
        mListView.setRefreshing(false);
        mListView.onRefreshComplete();
        mListView.onLoadComplete();

    }

    /**
     * Each branch colours the tapped tab blue and the other three grey before opening its chooser.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_1: {
                mTv1.setTextColor(getResources().getColor(R.color.blue_bg));
                mTv2.setTextColor(getResources().getColor(R.color.tvc3));
                mTv3.setTextColor(getResources().getColor(R.color.tvc3));
                mTv4.setTextColor(getResources().getColor(R.color.tvc3));
                chooseArea();
                break;
            }
            case R.id.ll_2: {
                mTv1.setTextColor(getResources().getColor(R.color.tvc3));
                mTv2.setTextColor(getResources().getColor(R.color.blue_bg));
                mTv3.setTextColor(getResources().getColor(R.color.tvc3));
                mTv4.setTextColor(getResources().getColor(R.color.tvc3));
                chooseClassify();
                break;
            }
            case R.id.ll_3: {
                mTv1.setTextColor(getResources().getColor(R.color.tvc3));
                mTv2.setTextColor(getResources().getColor(R.color.tvc3));
                mTv3.setTextColor(getResources().getColor(R.color.blue_bg));
                mTv4.setTextColor(getResources().getColor(R.color.tvc3));
                chooseLeaseState();
                break;
            }
            case R.id.ll_4: {
                mTv1.setTextColor(getResources().getColor(R.color.tvc3));
                mTv2.setTextColor(getResources().getColor(R.color.tvc3));
                mTv3.setTextColor(getResources().getColor(R.color.tvc3));
                mTv4.setTextColor(getResources().getColor(R.color.blue_bg));
                // Passes the current values so the next screen can start from them; the results
                // come back through onActivityResult.
                intent.setClass(mContext, EquipmentMoreActivity.class);
                intent.putExtra("nowState", mNowState);
                intent.putExtra("serviceField", mServiceField);
                startActivityForResult(intent, REQUEST_MORE);
                LargeEquipmentActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The more-filters screen confirms with the chosen state and service field.
        if (requestCode == REQUEST_MORE && resultCode == RESULT_OK) {
            mNowState = data.getStringExtra("nowState");
            mServiceField = data.getStringExtra("serviceField");
            refreshList();
        }
    }

    /**
     * Builds a new popup on every tap; the adapter pre-selects mPosLeaseState so the last choice
     * stays highlighted.
     */
    private void chooseLeaseState() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_list_choose, null);
        mPopupWindowLeaseState = new MypopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        View view = contentView.findViewById(R.id.view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowLeaseState.dismiss();
            }
        });
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        ChooseAdapter adapter = new ChooseAdapter(mFilterLeaseState, mContext);
        recyclerView.setAdapter(adapter);
        adapter.setChoosedPos(mPosLeaseState);
        adapter.setClick(new ChooseAdapter.Click() {
            @Override
            public void click(int position) {
                // Storing the position lets the next popup pre-select it, and the stored id is the
                // value FetchEquipment sends.
                mPosLeaseState = position;
                Filter filter = mFilterLeaseState.get(position);
                mLeaseState = filter.getBase_Id();
                // Position 0 is "全部", so the tab shows its default label instead of the option
                // name.
                if (position == 0) {
                    mTv3.setText("仪器状态");
                } else {
                    mTv3.setText(filter.getBase_Name());
                }
                mPopupWindowLeaseState.dismiss();
            }
        });
        mPopupWindowLeaseState.setTouchable(true);
        // Returning false lets touches reach the popup, which the original comments note is needed
        // for tapping outside to dismiss it.
        mPopupWindowLeaseState.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        mPopupWindowLeaseState.setBackgroundDrawable(new BitmapDrawable());
        // The list reloads on every dismissal, including taps on the dim view or outside without a
        // new choice, so each close costs one request.
        mPopupWindowLeaseState.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                refreshList();
            }
        });
        mPopupWindowLeaseState.showAsDropDown(mLlHead);
    }

    /**
     * Same flow as chooseLeaseState, using the server-loaded classification options and
     * mPosClassify.
     */
    private void chooseClassify() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_list_choose, null);
        mPopupWindowClassify = new MypopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        View view = contentView.findViewById(R.id.view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowClassify.dismiss();
            }
        });
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        ChooseAdapter mClassifyAdapter = new ChooseAdapter(mFilterClassify, mContext);
        recyclerView.setAdapter(mClassifyAdapter);
        mClassifyAdapter.setChoosedPos(mPosClassify);
        mClassifyAdapter.setClick(new ChooseAdapter.Click() {
            @Override
            public void click(int position) {
                mPosClassify = position;
                Filter filter = mFilterClassify.get(position);
                mClassify = filter.getBase_Id();
                // Position 0 is the prepended "全部" entry, so the tab returns to its default label.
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
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        mPopupWindowClassify.setBackgroundDrawable(new BitmapDrawable());
        // As with lease state, any dismissal reloads the list.
        mPopupWindowClassify.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                refreshList();
            }
        });
        mPopupWindowClassify.showAsDropDown(mLlHead);
    }

    /**
     * Opens the area chooser under the first tab; its SelectType override maps the chosen levels
     * to filter fields and reloads.
     */
    private void chooseArea() {
        PopupWindowArea popupWindowArea = new PopupWindowArea(LargeEquipmentActivity.this, mLl1, mLl1.getWidth(), null, "", false) {
            @Override
            public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                m_szPlace = szPlace;
                m_szProvince = szProvince;
                m_szCity = szCity;
                m_szDistrict = szDistrinct;
                // "全部" at province level clears all three levels and restores the default tab
                // label; the following checks clear city and district the same way.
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
                // The label ends up showing the most specific level chosen. Example: province
                // "广东省", city "全部" leaves city and district empty and the label shows the
                // province.
                if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                    mTv1.setText(m_szProvince);
                }

                if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                    mTv1.setText(m_szCity);
                }
                if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                    mTv1.setText(m_szDistrict);
                }
                // With no place chosen, m_szDepartment is cleared only when it equals one of the
                // seven listed names.
                if (StringUtils.isEmpty(m_szPlace)) {
                    String[] arr = new String[]{"国务院", "发改委", "科技部", "工信部", "财政部", "农业部", "商务部"};
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i].equals(m_szDepartment)) {
                            m_szDepartment = "";
                            break;
                        }
                    }
                } else {
                    // A non-empty place overrides any area text on the tab and clears the
                    // department.
                    mTv1.setText(m_szPlace);
                    m_szDepartment = "";
                }
                // Turning off load-more first means no pull-up can page with the old offset before
                // the refreshed first page arrives.
                mListView.setHasMoreData(false);
                refreshList();
                // The superclass handler runs only after the fields are updated and the refresh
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
        CMTool.showPopupdown(popupWindowArea, mLl1);
    }

    /**
     * EventBus subscriber; a "close" string finishes this screen with the slide transition, and
     * any other string is ignored.
     */
    @Subscribe
    public void onEventMainThread(String szNotify) {
        if (szNotify.equals("close")) {
            super.finish();
            LargeEquipmentActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

}
