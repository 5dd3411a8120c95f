/*
 * Shows a paged, pull-to-refresh list of technology supply entries, filtered by industry, type and
 * area and optionally by a search key. Each filter popup writes its choice into the filter fields
 * and calls RefreshNewsList, which resets the row offset and calls FetchTechnol; pulling up to
 * load more calls FetchTechnol without the reset. FetchTechnol sends all filter fields with the
 * current offset and numbers each request. Its callback drops any reply that is not the newest,
 * then replaces or extends m_dataSupply and advances the offset. An EventBus subscriber raises the
 * view count of a matching entry in the list.
 */
package cn.prinevel.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.adapter.TechMyCollectSupplyAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.base.BaseFragment;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.ITechnologyResource;
import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsTechnologyInfo;
import cn.prinevel.model.PoliticalMap;
import cn.prinevel.popupwindow.PopupWindowEntrepreneurArea;
import cn.prinevel.popupwindow.PopupWindowRegionRequrie;
import cn.prinevel.popupwindow.PopupWindowTypeTlg;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.TechnologyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

@SuppressWarnings("ALL")
public class TechnologySupplyFragment extends BaseFragment  {

    /**刷新**/
    private PullRefreshListView m_List;
    /**适配器**/
    private TechMyCollectSupplyAdapter m_adapter;
    /**
     * Backing list for m_adapter, created in initVariables and handed to it; each change here is
     * followed by notifyDataSetChanged so the list view redraws.
     */
    private List<ImsTechnologyInfo> m_dataSupply;

    //开始行号
    private int m_nStartRow = 0;
    //每次取多少行
    private int m_nRowCount = 10;
    //最近一次请求序号
    private int m_nRequestSeq = 0;

    //技术类型
    private  String m_szExperttype ="";
    //领域
    private  String     m_szRegion  = "";
    //省 市 县
    private String m_szProvince ="";
    private String m_szCity ="";
    private String m_szDistrict ="";

   private MyApplication m_application;

    /**
     * Non-empty means search mode: the filter header is hidden and matching text in titles is
     * replaced. It is read in initViews, so it has to be set before that runs to hide the header.
     */
    public String m_szKey ="";

    //区域
    private LinearLayout m_layoutArea;
    private TextView     m_textArea;
    /**
     * Kept after its first creation so the area popup is reused on later clicks, unlike the
     * industry and type popups, which are rebuilt each time.
     */
    private PopupWindowEntrepreneurArea popupWindowArea;
    //领域
    private LinearLayout m_layoutRegion;
    private TextView     m_textRegion;
    //类型
    private LinearLayout m_layoutType;
    private TextView     m_textType;

    /**
     * Mirrors setUserVisibleHint; read only when the server reports an empty result.
     */
    private boolean m_bIsVisible = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {

        if(m_szKey.length() >0){
            //搜索结果的 隐藏列表头部
            getViewById(R.id.layout_head).setVisibility(View.GONE);
        }

        m_List = (PullRefreshListView)getViewById(R.id.list_news);
        m_layoutRegion = (LinearLayout)getViewById(R.id.layout_region);
        m_textRegion = (TextView)getViewById(R.id.text_region);

        m_layoutType = (LinearLayout)getViewById(R.id.layout_type);
        m_textType = (TextView)getViewById(R.id.text_type);

        m_layoutArea = (LinearLayout)getViewById(R.id.layout_area);
        m_textArea = (TextView)getViewById(R.id.text_area);

        // Relies on initVariables having already built m_adapter.
        m_List.setAdapter(m_adapter);
        // Pull-down and pull-up share FetchTechnol; only the refresh path first rewinds
        // m_nStartRow to 0.
        m_List.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                RefreshNewsList();
            }

            @Override
            public void onLoad() {
                FetchTechnol();
            }
        });

        m_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                EventBus.getDefault().post(new HidePopEntity("-1"));

                // The click position is used directly as an index into m_dataSupply.
                ImsTechnologyInfo imsTechnologyInfo = m_dataSupply.get(position);

                Intent intent = new Intent(getActivity(), TechnologyViewActivity.class);
                intent.putExtra("technologyid",imsTechnologyInfo.m_szTechnologyID);
                intent.putExtra("technologytype","supply");

                intent.putExtra("isCollection",imsTechnologyInfo.m_ulIsCollection);


                startActivityForResult(intent,0);

                getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

            }
        });

        m_layoutRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current m_szRegion is passed in, so the popup is opened with the existing
                // choice.
                PopupWindowRegionRequrie popupWindowRegionSub = new PopupWindowRegionRequrie(getActivity(),v,  v.getWidth(),null ,m_szRegion){
                    @Override
                    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {

                        m_szRegion = szPlace;
                        m_textRegion.setText(m_szRegion);

                        // Choosing "全部" clears the filter, so an empty industry is sent, and the
                        // label goes back to its placeholder.
                        if("全部".equals(szPlace)){
                            m_szRegion = "";
                            m_textRegion.setText("行业");
                        }

                        // Stores the filters as one dash-separated string; with region A, province
                        // P, city C, district D and type T it is "A - -P -C -D -T ", so splitting
                        // on "-" puts the city at index 3, the district at 4 and the type at 5.
                        SetMgr.PutString("supply", m_szRegion+" - -"+m_szProvince+" -"+m_szCity+" -"+m_szDistrict+" -"+m_szExperttype+" ");

                        RefreshNewsList();

                        super.SelectType(szType, szDepartment, szPlace, szProvince, szCity, szDistrinct);
                    }
                };
                popupWindowRegionSub.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindowRegionSub.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });

                CMTool.showPopupdown(popupWindowRegionSub,m_layoutRegion);
            }
        });



        m_layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupWindowTypeTlg popupWindowTypeTlg = new PopupWindowTypeTlg(getActivity(),v,  v.getWidth(),null ,m_szExperttype){
                    @Override
                    public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                        m_szExperttype = szPlace;
                        m_textType.setText(m_szExperttype);

                        // Same rule as the industry popup: "全部" becomes an empty type and restores
                        // the placeholder label.
                        if("全部".equals(m_szExperttype)){
                            m_szExperttype = "";
                            m_textType.setText("类型");
                        }
                        SetMgr.PutString("supply", m_szRegion+" - -"+m_szProvince+" -"+m_szCity+" -"+m_szDistrict+" -"+m_szExperttype+" ");

                        RefreshNewsList();
                        super.SelectType(szType, szDepartment, szPlace, szProvince, szCity, szDistrinct);
                    }
                };
                popupWindowTypeTlg.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                popupWindowTypeTlg.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });

                CMTool.showPopupdown(popupWindowTypeTlg,m_layoutType);


            }
        });

        m_layoutArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindowArea==null){
                    // "supply" and false are fixed arguments to the area popup; its SelectType
                    // override is bound once, when the popup is first created.
                    popupWindowArea = new PopupWindowEntrepreneurArea(getActivity(),v,  v.getWidth(),null ,"supply",false){
                        @Override
                        public void SelectType(String szType, String szDepartment, String szPlace, String szProvince, String szCity, String szDistrinct) {
                            m_szProvince = szProvince;
                            m_szCity = szCity;
                            m_szDistrict = szDistrinct;

                            // Clearing cascades downward: "全部" at province clears city and
                            // district as well, and "全部" at city clears the district, so a lower
                            // level never outlives its parent.
                            if("全部".equals(m_szProvince)){
                                m_szProvince="";
                                m_szCity="";
                                m_szDistrict="";
                                m_textArea.setText("地域");
                            }
                            if("全部".equals(m_szCity)){
                                m_szCity="";
                                m_szDistrict="";
                            }
                            if("全部".equals(m_szDistrict)){
                                m_szDistrict="";
                            }

                            // The label ends on the most specific level still set; for example a
                            // province and city with district "全部" shows the city name.
                            if(!StringUtils.isEmpty(m_szProvince) && !"全部".equals(m_szProvince)){
                                m_textArea.setText(m_szProvince);
                            }
                            if(!StringUtils.isEmpty(m_szCity) && !"全部".equals(m_szCity)){
                                m_textArea.setText(m_szCity);
                            }
                            if(!StringUtils.isEmpty(m_szDistrict) && !"全部".equals(m_szDistrict)){
                                m_textArea.setText(m_szDistrict);
                            }

                            RefreshNewsList();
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

                CMTool.showPopupdown(popupWindowArea,m_layoutArea);

            }
        });

        // Runs only when all three area fields are empty, which on a new fragment is the first
        // time; if the view is rebuilt later, any area already chosen is kept instead of the
        // default.
        if(StringUtils.isEmpty(m_szProvince) &&  StringUtils.isEmpty(m_szCity) &&  StringUtils.isEmpty(m_szDistrict) ){

            m_szProvince = "江苏省";
            m_szCity = "苏州市";
            m_szDistrict = "太仓市";

            m_textArea.setText(m_szDistrict);
        }

    }


    @Override
    protected void initVariables() {
        m_application = (MyApplication) getActivity().getApplication();
        // An existing list is kept, but a new adapter is built over it on every call.
        if (m_dataSupply == null) {
            m_dataSupply = new ArrayList<ImsTechnologyInfo>();
        }
        m_adapter = new TechMyCollectSupplyAdapter(getActivity(),m_dataSupply, R.layout.list_technology_item,false,null);
    }

    @Subscribe
    public void onEventMainThread(ImsTechnologyInfo model) {

        // Only the first entry with the same technology ID is updated, and the whole adapter is
        // then refreshed.
        for (int i=0;i<m_dataSupply.size();i++){
            ImsTechnologyInfo m = m_dataSupply.get(i);
            if (m.m_szTechnologyID.equals(model.m_szTechnologyID)){
                m.m_ulViewCount++;
                m_adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void loadData() {
        RefreshNewsList();
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_technology_list;
    }


    /**
     * Starting again from row 0 makes the next successful reply replace the list instead of
     * appending to it.
     */
    private void RefreshNewsList() {
        m_nStartRow = 0;
        FetchTechnol();
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators, because either gesture may have
     * started the fetch.
     */
    private void RefreshComplete() {
        m_List.setRefreshing(false);
        m_List.onRefreshComplete();
        m_List.onLoadComplete();
    }

    private void FetchTechnol() {

        ITechnologyResource iTechnologyResources = UtilHttpRequest.getITechnologyResources();

        // Every filter field is sent as it stands; an empty string is sent for a filter that is
        // cleared.
        Call<List<ImsTechnologyInfo>> call  = iTechnologyResources.FetchTechnologySupply(m_nStartRow, m_nRowCount, "cg", m_szRegion, MyApplication.m_szSessionId,
                m_szExperttype,m_szProvince,m_szCity,m_szDistrict,m_szKey,"");
        // Captured for the callbacks below: for example, if the user changes a filter while page 2
        // is loading, request 3 starts and the reply to request 2 is dropped.
        final int nSeq = ++m_nRequestSeq;

        TechnologyViewModel.FetchTechnol((BaseActivity) getActivity(), call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                // A stale reply returns before touching the indicators, the list or the offset.
                if (nSeq != m_nRequestSeq) return;
                RefreshComplete();

                // Offset 0 means this was a refresh, so the old rows are replaced rather than
                // kept.
                if (m_nStartRow == 0) {
                    m_dataSupply.clear();
                }
                // A full page suggests more rows: with 10 requested, 10 returned keeps load-more
                // on, while 7 returned turns it off.
                if (list.size() >= m_nRowCount)
                    m_List.setHasMoreData(true);
                else
                    m_List.setHasMoreData(false);

                // In search mode each occurrence of the key in a title is replaced with the text
                // CMTool.SetRedText returns for it, before the rows reach the adapter.
                if (!StringUtils.isEmpty(m_szKey)){
                    for (int i=0;i<list.size();i++){
                        ImsTechnologyInfo model = (ImsTechnologyInfo)list.get(i);
                        model.m_szTitle = model.m_szTitle.replace(m_szKey,CMTool.SetRedText(m_szKey));
                    }
                }

                m_dataSupply.addAll(list);


                // Advancing by the rows actually received means the next load starts right after
                // them; an empty page leaves the offset where it is.
                m_nStartRow +=list.size();
                m_adapter.notifyDataSetChanged();
                updateSuccessView();
            }

            @Override
            public void onFailure(String message) {
                // Stale failures are ignored, as in onSuccess.
                if (nSeq != m_nRequestSeq) return;
                updateSuccessView();
                RefreshComplete();
                // Only the empty-result code is handled here; any other failure just stops the
                // indicators and leaves the list and the load-more flag as they were.
                if (message !=null && message.equals(String.valueOf(Cmd.HttpResultEmpty))){
                    m_List.setHasMoreData(false);
                    // On a first-page empty result the list is cleared only while the fragment is
                    // visible; when hidden, the earlier rows stay on screen.
                    if (m_bIsVisible && m_nStartRow == 0){
                        //如果是第一页  清空数据
                        m_dataSupply.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    RefreshComplete();
                }
            }
        });


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility for onFailure; no data is loaded here.
        if (isVisibleToUser) {
            //Fragment可见时的操作
            m_bIsVisible = true;

        }
        else {
            //不可见时的操作
            m_bIsVisible = false;
        }
    }

    private void getLoacal(){
        String szDeclare = SetMgr.GetString("supply", "");
        if (szDeclare !=null && !szDeclare.equals("") ){
            String[] split = szDeclare.split("-");
            m_szRegion = split[0].trim();
            m_szProvince = "江苏省";
            m_szCity = PoliticalMap.getCityName(getResources(),m_szProvince,split[3].trim());
            m_szDistrict = split[4].trim();
            m_szExperttype = split[5].trim();

            if(!StringUtils.isEmpty(m_szRegion)){
                if (m_szRegion.contains(",")){
                    String[] regions = m_szRegion.split(",");
                    m_textRegion.setText(regions[1]);
                }else{
                    m_textRegion.setText(m_szRegion);
                }
            }

            if(!StringUtils.isEmpty(m_szExperttype)){
                m_textType.setText(m_szExperttype);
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

        }else{
            m_szProvince = "江苏省";
            m_textArea.setText(m_szProvince);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's EventBus registration is released together with the fragment.
        m_adapter.unregistEventBus();
    }

}
