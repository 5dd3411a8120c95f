/*
 * Shows a paged, pull-to-refresh list of policy news filtered by one of four region tabs. Tapping
 * a tab calls setTextColor, which clears the region filters, sets the one for that tab, recolours
 * the tabs and starts a refresh; initViews selects the district tab at start. FetchTypeNews sends
 * the filters with a start row and page size through PolicyViewModel. Its callback replaces the
 * list on refresh or appends to it on load-more, and uses a request number to ignore superseded
 * responses. Tapping an item opens NewsViewActivity, and that screen's result updates the item's
 * collection flag.
 */
package cn.prinevel.activity.homePage.talent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import cn.prinevel.popupwindow.PopupWindowTaiCangArea;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TalentPolicyFragment extends BaseFragment {

    private LinearLayout           m_layoutAll;
    private TextView               m_textAll;
    private LinearLayout           m_layoutProvince;
    private TextView               m_textProvince;
    private LinearLayout           m_layoutCity;
    private TextView               m_textCity;
    private LinearLayout           m_layoutDistrict;
    private TextView               m_textDistrict;
    private PullRefreshListView    m_listviewNews;
    private MyNewsFragmentAdapter  m_adapter;

    private MyApplication m_application;
    private List<ImsNews>          m_policyList;



    private String                 m_szRegion = "";

    private String                 m_szProvince  = "";
    private String                 m_szCity   = "";
    private String                 m_szDistrict   = "";
    private String                 m_szPlace   = "";

    /**
     * Category label taken from the "type" argument. It is forwarded to the detail screen, while
     * the list request passes a fixed category string.
     */
    private String                 m_strType;
    private String                 m_strSubType;

    private PopupWindowTaiCangArea m_popupWindowArea;

    /**
     * Paging state: m_nStartRow is the offset of the next page and grows by the size of each page
     * received, and m_nRowCount is the page size. For example, a refresh returning 10 rows leaves
     * m_nStartRow at 10, and a following load returning 4 rows leaves it at 14.
     */
    private int                    m_nStartRow = 0;
    private int                    m_nRowCount = 10;
    /**
     * Tells the fetch callback whether to replace the list (refresh) or append to it (load-more).
     */
    private boolean                m_bIsRefresh = true;
    /**
     * True while this fragment is the visible pager page; set by setUserVisibleHint and read in
     * onFailure.
     */
    private boolean                m_isVisible = false;
    /**
     * Set once any region tab is tapped and never cleared, so from then on every fetch,
     * pull-refresh and load-more included, shows a progress dialog.
     */
    private boolean                m_isClicked = false;
    /**
     * Number of the latest fetch; a response from an earlier fetch is ignored.
     */
    private int                    m_nRequestSeq = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {

        m_layoutAll = getViewById(R.id.layout_all);
        m_textAll = getViewById(R.id.text_all);
        m_layoutProvince = getViewById(R.id.layout_province);
        m_textProvince = getViewById(R.id.text_province);
        m_layoutCity = getViewById(R.id.layout_city);
        m_textCity = getViewById(R.id.text_city);
        m_layoutDistrict = getViewById(R.id.layout_district);
        m_textDistrict = getViewById(R.id.text_district);

        m_listviewNews = getViewById(R.id.list_news);
        // m_adapter was built in initVariables over m_policyList, so the list view shows the same
        // list object that the fetch callback mutates.
        m_listviewNews.setAdapter(m_adapter);
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {

            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                m_bIsRefresh = false;
                FetchTypeNews();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                EventBus.getDefault().post(new HidePopEntity("-1"));

                ImsNews news = m_policyList.get(position);
                Intent intent = new Intent(getActivity(),
                        NewsViewActivity.class);
                intent.putExtra("newsid", news.m_szNewsID);
                intent.putExtra("type", m_strType);
                intent.putExtra("place", m_szPlace);
                intent.putExtra("province", m_szProvince);
                intent.putExtra("city", m_szCity);
                // The detail screen receives the news id, the category, the region filters and the
                // current collection flag. It is started for a result so that onActivityResult can
                // copy a changed flag back.
                intent.putExtra("isCollection",news.m_ulIsCollection);
                startActivityForResult(intent,0);
                getActivity().overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            }
        });

        m_layoutAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_isClicked = true;
                setTextColor("全部") ;
            }
        });
        m_layoutProvince.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_isClicked = true;
                setTextColor("江苏省") ;
            }
        });

        m_layoutCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_isClicked = true;
                setTextColor("苏州市") ;
            }
        });

        m_layoutDistrict.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                m_isClicked = true;
                setTextColor("太仓市") ;
            }
        });

        // Selects the district tab on start, which also triggers the first refresh.
        setTextColor("太仓市") ;
    }


    /**
     * Restarts paging from row 0 in replace mode. The list itself is cleared only when the
     * response arrives, so the old rows stay visible until then.
     */
    private void setRefresh(){
        m_nStartRow = 0;
        m_bIsRefresh = true;
        FetchTypeNews();
    }

    @Override
    protected void initVariables() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            m_strType = bundle.getString("type");
        }

        // A missing or empty "type" argument falls back to the policy label.
        if(m_strType == null || m_strType.equals(""))
        {
            m_strType = "人才政策" ;
        }

        m_application = (MyApplication)getActivity().getApplication();
        // The list is created only once, so if this method runs again the adapter is rebuilt over
        // the same list and its rows are kept.
        if(m_policyList == null)
            m_policyList = new ArrayList<ImsNews>();
        m_adapter = new MyNewsFragmentAdapter((BaseActivity) getActivity(), m_policyList, R.layout.list_top_news_item,false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies the collection flag returned by the detail screen onto the list item with the
        // matching numeric news id. An id of 0 or a missing extra skips the update, and only the
        // first match is changed.
        boolean isCollection  = data.getBooleanExtra("isCollection",false);
        long newsid  = data.getLongExtra("newsid", 0);
        if(newsid>0) {
            for (ImsNews news : m_policyList) {
                if (news.m_ulNewsID == newsid) {
                    news.m_ulIsCollection = isCollection ? 1L:0L;
                    m_adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void loadData() {
        // Starts a refresh; when several fetches overlap, only the response to the most recent one
        // is applied.
        setRefresh();
    }

    private void FetchTypeNews()
    {
        if (m_isClicked)
        {
            CMTool.progressDialogShow(getActivity(),true) ;
        }

        // Each fetch takes a new number. The callbacks compare it with m_nRequestSeq, so a
        // response that arrives after a newer fetch has started is dropped, for example a
        // load-more still in flight when a tab is tapped.
        final int nRequestSeq = ++m_nRequestSeq;
        INewsResource iNewsResources = UtilHttpRequest.getINewsResources();
        // Region filters go out as province, city and district, and setTextColor leaves at most
        // one of them non-empty.
        Call<List<ImsNews>> call = iNewsResources.FetchRelationTypeNews("","","","",m_szProvince,m_szCity,m_szDistrict,
                m_nStartRow,m_nRowCount, MyApplication.m_szSessionId,m_szRegion,"人才政策","");
        PolicyViewModel.FetchTypeNewses((BaseActivity) getActivity(), call,new ResultArrayCallBack() {

            @Override
            public void onSuccess(List list) {
                // The dialog is dismissed before the staleness check so that it also closes when
                // the response is dropped.
                if (m_isClicked)
                {
                    CMTool.progressDialogDismiss() ;
                }

                if (nRequestSeq != m_nRequestSeq) {
                    return;
                }
                // On refresh the old rows are dropped and the offset restarts, so m_nStartRow ends
                // equal to the size of the new page.
                if (m_bIsRefresh ){
                    m_policyList.clear();
                    m_nStartRow = 0;
                }
                m_policyList.addAll(list);
                m_nStartRow += list.size();
                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();

                // A full page (10 rows by default) means more rows may follow; a shorter page
                // turns load-more off.
                if (list.size() >= m_nRowCount) {
                    m_listviewNews.setHasMoreData(true);
                } else {
                    m_listviewNews.setHasMoreData(false);
                }
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {

                if (m_isClicked)
                {
                    CMTool.progressDialogDismiss() ;
                }

                if (nRequestSeq != m_nRequestSeq) {
                    return;
                }
                updateSuccessView();
                onRefreshComplete();
                // The empty-result code turns load-more off. On a refresh the list is emptied only
                // while this page is visible; otherwise the previous rows stay. Any other failure
                // leaves the list and the paging state unchanged.
                if(msg != null && msg.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    m_listviewNews.setHasMoreData(false);
                    if (m_isVisible && m_bIsRefresh) {
                        m_policyList.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            m_isVisible = true;
        }else{
            m_isVisible = false;
        }
    }

    /**
     * Resets every region filter to empty and restores the label of the all tab.
     */
    private void clearAll()
    {
        m_szRegion = "";
        m_szProvince  = "";
        m_szCity   = "";
        m_szDistrict   = "";
        m_szPlace   = "";
        m_textAll.setText("地域");
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_talent_policy_list;
    }



    /**
     * Ends both the pull-refresh and the load-more indicators, whichever one was running.
     */
    private void onRefreshComplete() {
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }
    @Override
    public void onDestroy() {
        // Releases the adapter's event bus registration before the fragment is destroyed.
        m_adapter.unregistEventBus();
        super.onDestroy();
    }

    /**
     * Applies a region tab. It first resets all four labels to grey and all three filters to
     * empty; then the matching label sets only its own filter and red text, and a refresh starts.
     * The all tab sets no province, city or district filter, so its request is unfiltered. An
     * unknown label leaves every tab grey and also fetches unfiltered.
     */
    private void setTextColor(String szType)
    {
        m_textAll.setTextColor(getResources().getColor(R.color.tvc6));
        m_textProvince.setTextColor(getResources().getColor(R.color.tvc6));
        m_textCity.setTextColor(getResources().getColor(R.color.tvc6));
        m_textDistrict.setTextColor(getResources().getColor(R.color.tvc6));
        m_szProvince = "";
        m_szCity = "";
        m_szDistrict = "";
        if (szType.equals("全部")) {
            m_textAll.setTextColor(getResources().getColor(R.color.red));
        } else if (szType.equals("江苏省")) {
            m_szProvince = "江苏省";
            m_textProvince.setTextColor(getResources().getColor(R.color.red));
        } else if (szType.equals("苏州市")) {
            m_szCity = "苏州市";
            m_textCity.setTextColor(getResources().getColor(R.color.red));
        } else if (szType.equals("太仓市")) {
            m_szDistrict = "太仓市";
            m_textDistrict.setTextColor(getResources().getColor(R.color.red));
        }
        setRefresh();
    }
}
