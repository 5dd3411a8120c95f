/*
 * Shows a paged, pull-to-refresh list of "申报快讯" news that comes from one of two queries. The
 * filter query uses the region, department and area strings chosen in three popups. The recommend
 * query uses fixed arguments and only pages. Every filter choice calls setRefresh, which restarts
 * paging at row 0 and replaces the list. The region and system popups also save the filters to
 * SetMgr as one " -"-joined string under "declare". The chosen mode is saved as
 * "declareIsRecommed" and restored in initVariables, and loadData then picks the matching refresh.
 * Each request takes a new sequence number, and a callback whose number is no longer the latest is
 * dropped, so only the newest query can change the list.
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

/**
 * 主页  政策  政策主 
 * 申报资讯
 */

public class NewsDeclareFragment extends BaseFragment{

    private LinearLayout m_layoutArea;                          //地域选择
    private LinearLayout m_layoutRegion;                        //领域选择
    private LinearLayout m_layoutSystem;                        //系统选择
    private PopupWindowSystem m_popupWindowSystem;              //系统弹框
    private PopupWindowArea m_popupWindowArea;                  //地域弹框
    private PopupWindowRegion m_popupWindowRegion;              //领域弹框
    private PullRefreshListView m_listviewNews;                 //新闻LISTVIEW
    private TextView m_textArea;                                //地域
    private TextView m_textSystem;                              //系统
    private TextView m_textPalace;                              //领域
    private List<ImsNews> m_declareList;                        //申报信息资讯
    private MyNewsFragmentAdapter m_adapter;
    private MyApplication m_application;
    private String m_szRegion="";                               //领域 查询新闻时申报自述使用
    private String m_szDepartment="";
    private String m_szProvince="";
    private String m_szCity="";
    private String m_szDistrict="";
    private String m_szPlace="";
    /**
     * Row offset sent with the next request: reset to 0 on refresh and advanced by the size of
     * each page received.
     */
    private int m_nStartRow = 0;
    /**
     * Page size; a page shorter than this turns load-more off.
     */
    private int m_nRowCount = 10;
    /**
     * True means the next successful page replaces m_declareList; false means it is appended, as
     * set by onLoad.
     */
    private boolean m_bIsRefresh = true;
    /**
     * Incremented by each fetch; a callback acts only if its captured number still equals this
     * value.
     */
    private int m_nRequestSeq = 0;                              //最近一次请求序号
    /**
     * Kept in step by setUserVisibleHint; an empty-result error clears the list only while this is
     * true.
     */
    private boolean m_isVisible=false;                          //fragmenet是否可见
    /**
     * Set in onDestroy so that a late location callback does not start a refresh.
     */
    private boolean m_isFinished=false;
    /**
     * Chooses which of the two fetch methods refresh and load-more call; saved under
     * "declareIsRecommed" each time a refresh sets it.
     */
    private boolean m_isRecommend=false;                        //是否是推荐



/*
*
 *初始化fragment布局
* */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // m_adapter comes from initVariables, so that method must have run before this one or the
        // list gets a null adapter.
        m_isFinished = false;
        m_layoutArea=(LinearLayout)getViewById(R.id.layout_area);
        m_layoutRegion=(LinearLayout)getViewById(R.id.layout_palace);
        m_layoutSystem=(LinearLayout)getViewById(R.id.layout_system);
        m_textArea = (TextView)getViewById(R.id.text_area);
        m_textPalace = (TextView)getViewById(R.id.text_palace);
        m_textSystem = (TextView)getViewById(R.id.text_system);
        m_listviewNews =(PullRefreshListView)getViewById(R.id.list_news);
        m_listviewNews.setAdapter(m_adapter);
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts the query of the current mode; a filter refresh keeps the
                // chosen filters, while a recommend refresh clears them.
                if(m_isRecommend){
                    setRefreshRecommend();
                }else{
                    setRefresh();
                }
            }

            @Override
            public void onLoad() {
                // Leaving m_nStartRow as the last page left it makes the fetch ask for the next
                // page, and the false flag makes the result append.
                m_bIsRefresh = false;
                if(m_isRecommend){
                    FetchNewsRecommend();
                }else{
                    FetchTypeNews();
                }
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new HidePopEntity("-1"));
                // The tapped row's position indexes m_declareList directly to find the item whose
                // id and collection flag are passed on.
                ImsNews imsNews=m_declareList.get(position);
                Intent intent=new Intent(getActivity(),NewsViewActivity.class);
                intent.putExtra("newsid",imsNews.m_szNewsID);
                intent.putExtra("type","申报快讯");
                intent.putExtra("place", m_szPlace);
                intent.putExtra("department",m_szDepartment);
                intent.putExtra("province",m_szProvince);
                intent.putExtra("city",m_szCity);
                intent.putExtra("isCollection",imsNews.m_ulIsCollection);
                //收藏返回
                startActivityForResult(intent,0);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        m_layoutArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The area popup is built only once and then reused, unlike the region and system
                // popups, which are rebuilt on every click with the current selection.
                if (m_popupWindowArea == null) {
                    m_popupWindowArea = new PopupWindowArea(getActivity(), view, view.getWidth(), null, "declare", true) {
                        @Override
                        public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                            m_szPlace = szPlace;
                            m_szProvince = szProvince;
                            m_szCity = szCity;
                            m_szDistrict = szDistrinct;
                            // "全部" at a level clears that level and every level below it. For
                            // example, province "江苏省" with city "全部" leaves city and district
                            // empty and the label "江苏省".
                            if ("全部".equals(m_szProvince)) {
                                m_szProvince = "";
                                m_szCity ="";
                                m_szDistrict ="";
                                m_textArea.setText("地域");
                            }
                            if ("全部".equals(m_szCity)) {
                                m_szCity ="";
                                m_szDistrict ="";
                            }
                            if ("全部".equals(m_szDistrict)) {
                                m_szDistrict ="";
                            }
                            // The label ends up showing the most specific level that is set:
                            // province, then city, then district, and a non-empty place overrides
                            // all three.
                            if (!(StringUtils.isEmpty(m_szProvince))&&!("全部".equals(m_szProvince))) {
                                m_textArea.setText(m_szProvince);
                            }
                            if (!(StringUtils.isEmpty(m_szCity))&&!("全部".equals(m_szCity))) {
                                m_textArea.setText(m_szCity);
                            }
                            if (!(StringUtils.isEmpty(m_szDistrict))&&!("全部".equals(m_szDistrict))) {
                                m_textArea.setText(m_szDistrict);
                            }
                            // Choosing a place drops any department filter. Without a place, the
                            // department is dropped only when it is one of the seven names in arr.
                            if (!StringUtils.isEmpty(m_szPlace)) {
                                m_textArea.setText(m_szPlace);
                                m_szDepartment="";
                                m_textSystem.setText("系统");
                            }else{
                                String[] arr = {"国务院","发改委","科技部","工信部","财政部","农业部","商务部"};
                                for (int i = 0; i < arr.length; i++) {
                                    if(arr[i].equals(m_szDepartment)){
                                        m_szDepartment="";
                                        m_textSystem.setText("系统");
                                        break;
                                    }
                                }
                            }

                            // Load-more is switched off until the first page of the new query
                            // reports whether more rows exist.
                            m_listviewNews.setHasMoreData(false);
                            setRefresh();
                            super.SelectType(szType,szDepartment,szPlace,szProvince,szCity,szDistrinct);
                        }
                    };
                    m_popupWindowArea.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                    m_popupWindowArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                }
                CMTool.showPopupdown(m_popupWindowArea, m_layoutArea);
            }
        });
        //申报领域信息被保存为  "申报自述"
        m_layoutRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Rebuilt on each click with m_szRegion, so the popup opens on the current
                 // region.
                 m_popupWindowRegion = new PopupWindowRegion(getActivity(),v,v.getWidth(),null,m_szRegion){
                    @Override
                    public void SelectType(String szType,String szDepartment,String szPlace,String szProvince,String szCity,String szDistrinct){
                        // This popup returns its choice in the szPlace argument, which is stored
                        // as the region, not as m_szPlace.
                        m_szRegion= szPlace;
                        m_textPalace.setText(m_szRegion);
                        if("全部".equals(m_szRegion)){
                            m_szRegion="";
                            m_textPalace.setText("领域");
                        }
                        // Saves six fields, each followed by " -" except the last, which gets " ".
                        // Region "A" with the rest empty gives "A - - - - - ", which splits on "-"
                        // into six parts that trim back to the values.
                        SetMgr.PutString("declare",m_szRegion+" -"+m_szDepartment+" -"+m_szProvince+" -"+m_szCity+" -"+m_szDistrict+" -"+m_szPlace+" ");
                        setRefresh();
                        super.SelectType(szType,szDepartment,szPlace,szProvince,szCity,szDistrinct);
                    }
                };
                m_popupWindowRegion.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                m_popupWindowRegion.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                CMTool.showPopupdown(m_popupWindowRegion, m_layoutRegion);
            }
        });

        m_layoutSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area label is whatever the area handler or the startup default last wrote: a
                // place, district, city, province or "地域".
                String szPlace= m_textArea.getText().toString().trim();
                m_popupWindowSystem = new PopupWindowSystem(getActivity(),v,v.getWidth(),null,m_szDepartment,szPlace){
                    @Override
                    public void SelectType(String szType,String szDepartment,String szPlace,String szProvince,String szCity,String szDistrinct){
                        // The chosen department is read from the szDepartment argument; "全部"
                        // clears it and restores the "系统" label.
                        m_szDepartment = szDepartment;
                        m_textSystem.setText(m_szDepartment);
                        if("全部".equals(m_szDepartment)) {
                            m_szDepartment = "";
                            m_textSystem.setText("系统");
                        }
                        SetMgr.PutString("declare",m_szRegion+" -"+m_szDepartment+" -"+m_szProvince+" -"+m_szCity+" -"+m_szDistrict+" -"+m_szPlace+" ");
                        setRefresh();
                        super.SelectType(szType,szDepartment,szPlace,szProvince,szCity,szDistrinct);
                    }
                };
                m_popupWindowSystem.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                m_popupWindowSystem.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                CMTool.showPopupdown(m_popupWindowSystem, m_layoutSystem);
            }
        });
        // The fields start as "", so on first creation the area defaults to 江苏省/苏州市/太仓市 and the
        // label shows the district.
        if(StringUtils.isEmpty(m_szProvince)&&StringUtils.isEmpty(m_szCity)&&StringUtils.isEmpty(m_szDistrict)){
            m_szProvince="江苏省";m_szCity="苏州市";m_szDistrict="太仓市";
            m_textArea.setText(m_szDistrict);
        }
    }

    /**
     * 设置刷新
     */
    private void setRefresh() {
         // Keeps the current filters and saves filter mode, then reloads from row 0 in replace
         // mode.
         m_isRecommend=false;
        SetMgr.PutBoolean("declareIsRecommed",m_isRecommend);
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchTypeNews();
    }

    private void setRefreshRecommend() {
        m_isRecommend=true;
        SetMgr.PutBoolean("declareIsRecommed",m_isRecommend);
        // Filters and labels are cleared because the recommend request ignores them, and leaving
        // them shown would not match the list.
        clearAll();
        m_nStartRow = 0;
        m_bIsRefresh = true;
          FetchNewsRecommend();

    }

    @Override
    protected void initVariables() {
        // Restores the mode saved by the last refresh, so loadData reopens in that mode.
        m_isRecommend=SetMgr.GetBoolean("declareIsRecommed",false);
        m_application = (MyApplication) getActivity().getApplication();
        if (m_declareList == null) {
            m_declareList = new ArrayList<>();
        }
        // The adapter holds this same list instance, so the fetch callbacks only change
        // m_declareList and call notifyDataSetChanged.
        m_adapter=new MyNewsFragmentAdapter((BaseActivity) getActivity(), m_declareList, R.layout.list_top_news_item,false);
    }
    //申请快讯查看 -返回时
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finds the first row with the returned news id and sets its flag to 1L or 0L. An id no
        // longer in the list, for example after a refresh, changes nothing.
        boolean isCollection=data.getBooleanExtra("isCollection",false);
        String ulNewsid=data.getStringExtra("newsid");
        if(ulNewsid!=null){
            for (ImsNews listNews:m_declareList) {
                if(listNews.m_szNewsID.equals(ulNewsid)){
                    listNews.m_ulIsCollection = isCollection?1L:0L;
                    m_adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void loadData() {
        // Starts the first load in the mode that initVariables restored.
        if(m_isRecommend){
            setRefreshRecommend();
        }else{
            setRefresh();
        }
    }

    private void getLoacal() {
        //申报自述表
        String szDeclare=SetMgr.GetString("declare","");
        if (szDeclare==null||szDeclare.equals("")){
            m_szProvince="江苏省";m_textArea.setText(m_szProvince);
        }

        else{
            String[] sz=szDeclare.split("-");
            m_szRegion =sz[0].trim();
            m_szDepartment=sz[1].trim();
            m_szProvince="江苏省";
            m_szCity= PoliticalMap.getCityName(getResources(),m_szProvince,sz[3].trim());
            m_szDistrict=sz[4].trim();
            m_szPlace=sz[5].trim();
            if(!StringUtils.isEmpty(m_szRegion)){
                m_textPalace.setText(m_szRegion);
            }
            if(!StringUtils.isEmpty(m_szDepartment)){
                m_textSystem.setText(m_szDepartment);
            }
            if(!StringUtils.isEmpty(m_szProvince)){
                m_textArea.setText(m_szProvince);
            }
            if(!StringUtils.isEmpty(m_szCity)){
                m_textArea.setText(m_szCity);
            }
            if(!StringUtils.isEmpty(m_szDistrict)){
                m_textArea.setText(m_szDistrict);
            }
            if(!StringUtils.isEmpty(m_szPlace)){
                m_textArea.setText(m_szPlace);
            }
        }

    }
    private void clearAll(){
        m_szRegion ="";m_szDepartment ="";m_szProvince ="";m_szCity ="";m_szDistrict ="";m_szPlace ="";
        m_textPalace.setText("领域");m_textSystem.setText("系统");m_textArea.setText("地域");
    }

    /**
     * 申报快讯
     */
    private void FetchTypeNews(){
        INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
        String szDepartment = m_szDepartment;
        String szPlace = m_szPlace;

        // A "国务院" department sends place "中央" in this request only; m_szPlace is left unchanged.
        if("国务院".equals(szDepartment)){
            szPlace = "中央";
        }
        Call<List<ImsNews>> call = iNewsResources.FetchTypeNews("申报快讯", "", szPlace, m_szDepartment, m_szProvince, m_szCity, m_szDistrict, m_nStartRow, m_nRowCount, MyApplication.m_szSessionId,m_szRegion);
        // The number is taken after the call is built and captured in the callbacks. If request 3
        // is still loading when a new filter starts request 4, request 3's result is ignored.
        final int nSeq = ++m_nRequestSeq;
        PolicyViewModel.FetchTypeNewses((BaseActivity)getActivity(), call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                if(nSeq != m_nRequestSeq) return;
                if(m_bIsRefresh){
                    m_declareList.clear();
                }
                m_declareList.addAll(list);
                // After a first page of 10 rows, m_nStartRow is 10 and the next load-more asks
                // from row 10.
                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // A full page leaves load-more on. If the last page holds exactly 10 rows, the
                // next load returns the empty-result error, and that turns it off.
                if(list.size()>=m_nRowCount) {
                    m_listviewNews.setHasMoreData(true);
                } else {
                    m_listviewNews.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String error) {
                if(nSeq != m_nRequestSeq) return;
                updateSuccessView();
                onRefreshComplete();
                // Only the empty-result code, compared as its decimal string, changes the list
                // state; any other error keeps the current rows and only stops the indicators.
                if(error != null && error.equals(String.valueOf(Cmd.HttpResultEmpty))){   //空结果
                    m_listviewNews.setHasMoreData(false);
                    if(m_isVisible){
                        // An empty result on a refresh empties the list, since the new query has
                        // no rows, but this happens only while the fragment is visible. An empty
                        // result on load-more keeps the rows already shown.
                        if(m_bIsRefresh){
                            m_declareList.clear();
                            m_adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        });
    }
    /**
     * 政策主页  推荐
     * 申报快讯
     */
    private void FetchNewsRecommend(){
        INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
        // Every argument except the session id and the paging values is a constant, so the filter
        // fields do not affect this query.
        Call<List<ImsNews>> call = iNewsResources.FetchNewsRecommend(MyApplication.m_szSessionId, "申报快讯","订阅市级及省级、中央资讯", "地方", "", "江苏省", "", "", m_nStartRow, m_nRowCount);
        final int nSeq = ++m_nRequestSeq;
        PolicyViewModel.FetchTypeNewses((BaseActivity)getActivity(), call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                if(nSeq != m_nRequestSeq) return;
                // A null first element is treated as a failed request: the rows and the start row
                // stay as they were, and the indicators stop as in onFailure.
                if(!(list.get(0)==null)) {
                    if(m_bIsRefresh){
                        m_declareList.clear();
                    }
                    m_declareList.addAll(list);
                    m_nStartRow += list.size();
                    m_adapter.notifyDataSetChanged();
                    onRefreshComplete();
                    updateSuccessView();
                    if (list.size() >= m_nRowCount) {
                        m_listviewNews.setHasMoreData(true);
                    } else {
                        m_listviewNews.setHasMoreData(false);
                    }
                }else {
                    // Mirrors onFailure's indicator handling but tells the user with a toast, and
                    // it does not change load-more.
                    updateSuccessView();
                    onRefreshComplete();
                    CMTool.toast("网络请求异常，请稍后重试！");
                }
            }
            @Override
            public void onFailure(String error) {
                if(nSeq != m_nRequestSeq) return;
                updateSuccessView();
                onRefreshComplete();
                // Same empty-result handling as in FetchTypeNews: load-more off, and the list
                // cleared only on a visible refresh.
                if(error != null && error.equals(String.valueOf(Cmd.HttpResultEmpty))){   //空结果
                    m_listviewNews.setHasMoreData(false);
                    if(m_isVisible){
                        if(m_bIsRefresh){
                            m_declareList.clear();
                            m_adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        });
    }

    /**
     * Stops both the pull and the load-more indicators, since the callers do not track which one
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
        if (isVisibleToUser){
            // Read only by the empty-result branches of the two fetch callbacks.
            m_isVisible=true;
        }else {
            m_isVisible=false;
        }
    }


    @Override
    public int getMainLayout() {
        return R.layout.fragment_news_list;
    }
    @Override
    public void onDestroy() {
        // Set first so a location callback that arrives during teardown sees it and skips its
        // refresh.
        m_isFinished = true;
        // Detaches the adapter from EventBus as the fragment is destroyed.
        m_adapter.unregistEventBus();
        super.onDestroy();
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Stores the fix in MyApplication's static location fields and then switches to a
         * recommend refresh. A null location skips the storing but still refreshes. The recommend
         * request passes fixed place values, so the stored fields matter only to code that reads
         * them.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if(!m_isFinished){
                //Receive Location
                if (location == null) {
                    setRefreshRecommend();
                    return;
                }
                MyApplication.m_ulatitude=location.getLatitude();
                MyApplication.m_ulongitude=location.getLongitude();
                MyApplication.m_szLocationProvince = location.getProvince();
                MyApplication.m_szLocationCity=location.getCity();
                MyApplication.m_szLocationDistrict=location.getDistrict();
                MyApplication.m_szLocationStreet = location.getStreet();
                setRefreshRecommend();
            }
        }

    }

}
