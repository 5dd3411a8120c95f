/*
 * Shows a paged list of meetings that can be filtered by category, deadline, price and area. Each
 * filter is picked in a drop-down popup whose callback stores the value in a field, updates the
 * header label and calls setRefresh. setRefresh resets the offset and sends FetchMeeting with
 * every current filter, while pulling up to load more appends the next page. Each request gets a
 * sequence number, so replies from requests that a newer one has replaced are ignored. If the
 * application has no located city yet, location permission is requested and a Baidu listener
 * stores the fix in MyApplication's static fields.
 */
package cn.prinevel.activity.homePage.information;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.meeting.MeetingDetailActivity;
import cn.prinevel.adapter.MyMeetingListAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.ImsMeeting;
import cn.prinevel.popupwindow.PopupWindowEntrepreneurArea;
import cn.prinevel.popupwindow.PopupWindowMeetingPrice;
import cn.prinevel.popupwindow.PopupWindowMeetingTime;
import cn.prinevel.popupwindow.PopupWindowMeetingType;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.PermissionRequest;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.MeetingViewModel;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Fragment behind the meeting list screen, holding the filter state, paging state and popups for
 * one list.
 */
@SuppressWarnings("deprecation")
public class MeetingFragment extends BaseFragment {
    private LinearLayout m_layoutHeader; //顶部布局
    private LinearLayout m_layoutNear; //顶部附近按钮布局
    private LinearLayout m_layoutType; //顶部分类布局
    private LinearLayout m_layoutRelateMe; //顶布与我相关布局
    private LinearLayout m_layoutArea; //顶部地域布局
    private LinearLayout m_layoutTime; //顶部时间布局
    private LinearLayout m_layoutPrice; //顶部价格布局
    private TextView m_textArea; //顶部地域文本
    private TextView m_textType; //顶部分类文本
    private TextView m_textTime; //顶部时间文本
    private TextView m_textPrice; //顶部价格文本
    private TextView m_textNear; //顶部附近按钮文本
    private PullRefreshListView m_listMeeting;
    private MyMeetingListAdapter m_adapter;
    private MyApplication m_application;

    /**
     * Filter values sent with every request; an empty string means no filter on that field, and
     * "全部" from a popup is turned into an empty string before use.
     */
    private String m_szPrice = "";
    private String m_szType = "";
    /**
     * m_szTime is the value sent to the server, while m_strTime is only the label shown in the
     * header for that choice.
     */
    private String m_szTime = "";
    private String m_strTime = "";
    private String m_szProvince = "";
    private String m_szCity = "";
    private String m_szDistrict = "";
    private String m_szPlace = "";

    /**
     * Offset of the next page; it grows by the number of rows each successful reply delivers and
     * is reset to 0 by setRefresh.
     */
    private int m_nStartRow = 0;//列表偏移量
    private int m_nRowCount = 10;//分页大小
    /**
     * Set to true by setRefresh and false by a load-more pull; FetchMeeting copies it at send time
     * to decide whether the reply replaces or extends the list.
     */
    private boolean m_bIsRefresh = true;//是否是刷新
    /**
     * Increased before each request; only the reply whose captured number still equals this field
     * is applied.
     */
    private int m_nRequestSeq = 0;//最近一次请求序号
    private boolean m_bIsRelateMe = false; //是否是与我相关

    /**
     * Cleared and appended in place and never reassigned after initVariables, because the adapter
     * was given this reference at construction.
     */
    private List<ImsMeeting> m_listData; //会议列表数据
    private String m_key = ""; //关键字

    //弹出窗口
    private PopupWindowEntrepreneurArea m_popupWindowArea;
    private PopupWindowMeetingType m_popupWindowMeetingType;
    private PopupWindowMeetingPrice m_popupWindowMeetingPrice;
    private PopupWindowMeetingTime m_popupWindowMeetingTime;

    @Override
    public int getMainLayout() {
        return R.layout.activity_meeting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_listMeeting = (PullRefreshListView) getViewById(R.id.list_meeting);

        m_layoutNear = (LinearLayout) getViewById(R.id.layout_meet_near);
        m_layoutType = (LinearLayout) getViewById(R.id.layout_meet_type);
        m_layoutRelateMe = (LinearLayout) getViewById(R.id.layout_meet_relate_me);
        // The "related to me" filter is hidden, so only area, category, deadline, price and nearby
        // are shown.
        m_layoutRelateMe.setVisibility(View.GONE);

        m_layoutArea = (LinearLayout) getViewById(R.id.layout_area);
        m_layoutTime = (LinearLayout) getViewById(R.id.layout_meet_time);
        m_layoutPrice = (LinearLayout) getViewById(R.id.layout_meet_price);

        m_textArea = (TextView) getViewById(R.id.text_area);
        m_textType = (TextView) getViewById(R.id.text_meet_type);
        m_textTime = (TextView) getViewById(R.id.text_meet_time);
        m_textPrice = (TextView) getViewById(R.id.text_meet_price);
        m_textNear = (TextView) getViewById(R.id.text_meet_near);
        m_adapter = new MyMeetingListAdapter(getActivity(), m_listData, R.layout.list_meeting_item);

        initListView();

        //定位
        if (StringUtils.isEmpty(MyApplication.m_szLocationCity)) {
            PermissionRequest.getPermissionUtil().requestLocation(getActivity(), new PermissionRequest.PermissionCallback() {
                @Override
                public void onSuccessful(List permission) {
                    // Both callbacks check the fine-location grant directly, so what happens
                    // depends on the real permission state rather than on which callback fired. A
                    // client that is already running is asked for a new fix; otherwise one is
                    // started with the same listener.
                    if(AndPermission.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (m_application.isStartedLocationClient()) {
                            m_application.requestLocationClient(new MyLocationListenner());
                        }
                        else {
                            m_application.startLocationClient(new MyLocationListenner());
                        }
                    }
                    else{
                        CMTool.toast("您拒绝了定位权限");
                    }
                }

                @Override
                public void onFailure(List permission) {
                    if(AndPermission.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (m_application.isStartedLocationClient()) {
                            m_application.requestLocationClient(new MyLocationListenner());
                        }
                        else {
                            m_application.startLocationClient(new MyLocationListenner());
                        }
                    }
                    else{
                        CMTool.toast("您拒绝了定位权限");
                    }
                }
            });

        }

        //地域
        m_layoutArea.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onClick(final View v) {
                // The area popup is built once and reused, so its own selection state stays
                // between taps. The other three popups are rebuilt on every tap and given the
                // current value.
                if (m_popupWindowArea == null) {
                    m_popupWindowArea = new PopupWindowEntrepreneurArea(getActivity(), v, v.getWidth(), null, "meeting",true) {
                        @Override
                        public void SelectType(String szType, String szTimer, String szPrice, String szProvince,
                                               String szCity, String szDistrict) {
                            m_szProvince = szProvince;
                            m_szCity = szCity;
                            m_szDistrict = szDistrict;

                            // "全部" at a level clears that level and every level below it. Example:
                            // province "江苏省", city "全部" gives an empty city and district, so only
                            // the province filter remains.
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

                            // These run in order from province to district, so the label ends up
                            // showing the most specific level chosen. Example: province "江苏省",
                            // city "南京市", district "" shows "南京市".
                            if (!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)) {
                                m_textArea.setText(m_szProvince);
                            }
                            if (!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)) {
                                m_textArea.setText(m_szCity);
                            }
                            if (!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)) {
                                m_textArea.setText(m_szDistrict);
                            }

                            // Any area choice restarts the list from offset 0 with the new area
                            // filter.
                            setRefresh();
                            super.SelectType(szType, szTimer, szPrice, szProvince,
                                    szCity, szDistrict);
                        }

                    };
                    m_popupWindowArea.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.transparent));
                    m_popupWindowArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        public void onDismiss() {
                        }
                    });
                }
                CMTool.showPopupdown(m_popupWindowArea, m_layoutArea);
            }
        });

        //分类
        m_layoutType.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onClick(final View v) {
                // The current category is passed in so the new popup is built knowing the active
                // choice.
                m_popupWindowMeetingType = new PopupWindowMeetingType(getActivity(), v, v.getWidth(), null,m_szType) {
                    @Override
                    public void SelectType(String szType, String szTimer, String szPrice, String szProvince,
                                           String szCity, String szDistrict) {
                        m_szType = szType;
                        m_textType.setText(m_szType);
                        // Either "全部" or an empty choice removes the category filter and restores
                        // the placeholder label "分类".
                        if ("全部".equals(m_szType) || "".equals(m_szType)) {
                            m_szType="";
                            m_textType.setText("分类");
                        }
                        setRefresh();
                        super.SelectType(szType, szTimer, szPrice, szProvince,
                                szCity, szDistrict);
                    }
                };
                m_popupWindowMeetingType.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.transparent));
                m_popupWindowMeetingType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(m_popupWindowMeetingType, m_layoutType);
            }
        });

        //时间（截止时间）
        m_layoutTime.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onClick(final View v) {
                m_popupWindowMeetingTime = new PopupWindowMeetingTime(getActivity(), v, v.getWidth(), null,m_szTime) {
                    @Override
                    public void SelectType(String szType, String szTime, String szPrice, String szProvince,
                                           String szCity, String szDistrict,String strTime) {
                        m_szTime = szTime;
                        // A time value of "0" or empty means no deadline filter, so the label goes
                        // back to "截止时间". Otherwise strTime, the readable form, becomes the label
                        // while szTime is what gets sent.
                        if ("0".trim().equals(m_szTime.trim()) || "".equals(m_szTime)) {
                            m_strTime = "";
                            m_textTime.setText("截止时间");
                        } else {
                            m_strTime = strTime;
                            m_textTime.setText(m_strTime);
                        }
                        setRefresh();
                        super.SelectType(szType, szTime, szPrice, szProvince,
                                szCity, szDistrict, strTime);
                    }
                };
                m_popupWindowMeetingTime.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.transparent));
                m_popupWindowMeetingTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(m_popupWindowMeetingTime, m_layoutTime);
            }
        });

        //附近
        m_layoutNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //价格
        m_layoutPrice.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onClick(final View v) {
                m_popupWindowMeetingPrice = new PopupWindowMeetingPrice(getActivity(), v, v.getWidth(), null,m_szPrice) {
                    @Override
                    public void SelectType(String szType, String szTimer, String szPrice, String szProvince,
                                           String szCity, String szDistrict) {
                        // The price field is normalised before it is passed to super. Example:
                        // picking "全部" sends "" onward, not the raw "全部".
                        m_szPrice = szPrice;
                        if ("全部".equals(m_szPrice) || "".equals(m_szPrice)) {
                            m_szPrice = "";
                            m_textPrice.setText("价格");
                        } else {
                            m_textPrice.setText(m_szPrice);
                        }
                        setRefresh();
                        super.SelectType(szType, szTimer, m_szPrice, szProvince,
                                szCity, szDistrict);
                    }
                };
                m_popupWindowMeetingPrice.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.transparent));
                m_popupWindowMeetingPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                    }
                });
                CMTool.showPopupdown(m_popupWindowMeetingPrice, m_layoutPrice);
            }
        });

        // The filter fields start as empty strings, so when no area has been chosen the list
        // defaults to the province "江苏省" and the label shows it before the first fetch.
        if (StringUtils.isEmpty(m_szProvince) && StringUtils.isEmpty(m_szCity) && StringUtils.isEmpty(m_szDistrict)) {
            m_szProvince = "江苏省";
            m_textArea.setText(m_szProvince);
        }
    }

    @Override
    protected void initVariables() {
        // The application object is kept for the location calls made from the permission callback.
        m_application = (MyApplication) getActivity().getApplication();
        m_listData = new ArrayList<ImsMeeting>();
    }

    @Override
    protected void loadData() {
        // The first load goes through the same reset path as a pull-down refresh, using whatever
        // filters are set at that moment.
        setRefresh();
    }

    /**
     * Restores filters from the saved "meetinglist" setting, a "-"-joined string in the order:
     * category, time value, price, province, city, district, time label.
     */
    private void getlocal() {
        String szMeeting = SetMgr.GetString("meetinglist", "");
        if (!(szMeeting == null || szMeeting.equals(""))) {
            String[] split = szMeeting.split("-");

            // A saved string with fewer than seven parts throws on indexing, and the catch then
            // clears all seven fields, so a partly restored filter set is never used.
            try {
                m_szType = split[0].trim();
                m_szTime = split[1].trim();
                m_szPrice = split[2].trim();
                m_szProvince = split[3].trim();
                m_szCity = split[4].trim();
                m_szDistrict = split[5].trim();
                m_strTime = split[6].trim();
            } catch (Exception e) {
                m_szType = "";
                m_szTime = "";
                m_szPrice = "";
                m_szProvince = "";
                m_szCity = "";
                m_szDistrict = "";
                m_strTime = "";
            }
            // Only the category, price and time labels are updated here; the area label keeps
            // whatever text it already has.
            if (!StringUtils.isEmpty(m_szType) && !m_szType.equals("全部")) {
                m_textType.setText(m_szType);
            }
            if (!StringUtils.isEmpty(m_szPrice) && !m_szPrice.equals("全部")) {
                m_textPrice.setText(m_szPrice);
            }
            if (!StringUtils.isEmpty(m_strTime) && !m_strTime.equals("全部")) {
                m_textTime.setText(m_strTime);
            }
        }
    }

    private void initListView() {
        m_listMeeting.setAdapter(m_adapter);
        // A pull-down starts again from offset 0. A pull-up keeps the current offset and marks the
        // request as an append; m_bIsRefresh stays false until the next setRefresh.
        m_listMeeting.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                m_bIsRefresh = false;
                FetchMeeting();
            }
        });
        m_listMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches leave the index equal to position, so the tapped row maps directly
                // onto m_listData.
                int positionTemp = position;
                if (!StringUtils.isEmpty(m_key)) {
                    positionTemp = position;
                } else {
                    positionTemp = position - 0;
                }

                // A tap while the list is empty, for example after an empty first page, is ignored
                // instead of indexing an empty list.
                if (m_listData == null || m_listData.size() <= 0) {
                    return;
                }
                ImsMeeting imsMeeting = m_listData.get(positionTemp);
                Intent intent = new Intent(getActivity(), MeetingDetailActivity.class);
                // The detail screen receives both the meeting id and the base id from the tapped
                // row.
                intent.putExtra("meetingid", imsMeeting.m_ulMeetingID);
                intent.putExtra("meetingbaseid", imsMeeting.base_Id);
                jumpActivity(intent);
            }
        });
    }

    private void setRefresh() {
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchMeeting();
    }

    private void FetchMeeting() {
        // The call is built from the filter fields as they are at send time, so a filter change
        // made later affects only later requests.
        Call<List<ImsMeeting>> call = UtilHttpRequest.getIMeetingResources().FetchMeeting(m_nStartRow, m_nRowCount, m_szType, m_szTime, m_szPrice, m_szProvince, m_szCity, m_szDistrict);
        // Refresh-versus-append and the sequence number are captured as locals, because the fields
        // may change before the reply arrives. Example: a refresh gets seq 3 and a filter change
        // then sends seq 4. When reply 3 arrives, 3 != 4, so it is dropped and old-filter rows do
        // not mix into the new list.
        final boolean bIsRefresh = m_bIsRefresh;
        final int nSeq = ++m_nRequestSeq;
        MeetingViewModel.FetchMeeting((BaseActivity) getActivity(), call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List data) {
                if (nSeq != m_nRequestSeq) {
                    return;
                }
                if (bIsRefresh) {
                    m_listData.clear();
                }
                m_listData.addAll(data);

                // When a keyword is set, each occurrence in a meeting name is wrapped by
                // CMTool.SetRedText. This runs only over the rows of the page just added.
                if (!StringUtils.isEmpty(m_key)) {
                    for (int i = m_listData.size() - data.size(); i < m_listData.size(); i++) {
                        m_listData.get(i).m_szName = m_listData.get(i).m_szName.replace(m_key, CMTool.SetRedText(m_key));
                    }
                }
                // The offset moves by the rows actually received. Example: pages of 10 and then 7
                // leave m_nStartRow at 17.
                m_nStartRow += data.size();
                updateSuccessView();
                onRefreshComplete();
                // A full page of m_nRowCount (10) rows means more may follow, so load-more stays
                // enabled. A shorter page turns it off.
                if (data.size() >= m_nRowCount) {
                    m_listMeeting.setHasMoreData(true);
                } else {
                    m_listMeeting.setHasMoreData(false);
                }
                // The adapter is told about the change only after the list, offset and load-more
                // flag have all been updated.
                m_adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                if (nSeq != m_nRequestSeq) {
                    return;
                }
                updateSuccessView();
                // An empty result arrives as a failure whose message equals Cmd.HttpResultEmpty.
                // On the first page (offset 0) the old rows are cleared so results from the
                // previous filter disappear. On a later page the rows stay and load-more is turned
                // off. Any other failure leaves the list and the load-more flag as they were.
                if(msg != null && msg.equals(String.valueOf(Cmd.HttpResultEmpty))){
                    if(m_nStartRow == 0){
                        m_listData.clear();
                    }
                    m_adapter.notifyDataSetChanged();
                    m_listMeeting.setHasMoreData(false);
                }
                onRefreshComplete();
            }
        });
    }

    /**
     * Both the pull-down and pull-up indicators are stopped, because success and failure replies
     * come through here for both kinds of request.
     */
    private void onRefreshComplete(){
        m_listMeeting.setRefreshing(false);
        m_listMeeting.onRefreshComplete();
        m_listMeeting.onLoadComplete();
    }

    /**
     * Writes each fix into MyApplication's static location fields; a null location leaves them
     * unchanged. A non-empty city stops initViews from requesting location again.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                MyApplication.m_ulatitude = location.getLatitude();
                MyApplication.m_ulongitude = location.getLongitude();
                MyApplication.m_szLocationProvince = location.getProvince();
                MyApplication.m_szLocationCity = location.getCity();
                MyApplication.m_szLocationDistrict = location.getDistrict();
                MyApplication.m_szLocationStreet = location.getStreet();
            }
        }
    }

}
