/*
 * Runs a paged keyword search in one of four entrepreneurship categories, lists the hits and opens
 * a detail screen when one is tapped. initVariables turns the intent's type, or the subclass
 * default, into the server's type and field strings. initViews sets the title and wires pull-down,
 * pull-up and item clicks, and loadData starts the first page. Both pull gestures lead into
 * FetchSearch, which shares m_dataList with the adapter. m_nStartRow and m_nRefreshSeq decide
 * whether a reply replaces the list, is appended to it, or is dropped as stale.
 */
package cn.prinevel.activity.homePage.entrepreneurship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.prinevel.R;
import cn.prinevel.adapter.ServerSearchAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.ImsNewsWeb;
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 双创搜索(全文检索), 参数: key 关键字; type 类别:
 * 1 双创载体(fuwu: Space), 2 融资需求(jinrong: JrFinancing),
 * 3 投资机构(人)(jinrong: JrInvestOrg), 4 在线课堂(rencai: Mooc)。
 * 检索结果的 BaseId 为各自条目的ID: 载体打开 SpaceActivity, 融资需求打开 FinancingActivity,
 * 课程打开 MoocActivity; 投资机构没有详情页。
 * SpaceSearchActivity、FinacingSearchActivity、InvestOrgSearchActivity、MoocSearchActivity
 * 各给出自己的类别, 没有 type 参数时使用。
 */
public abstract class EntrepreneurSearchActivity extends BaseActivity {
    public static final int TYPE_SPACE = 1;      //双创载体
    public static final int TYPE_FINANCING = 2;  //融资需求
    public static final int TYPE_INVEST = 3;     //投资机构(人)
    public static final int TYPE_MOOC = 4;       //在线课堂

    private PullRefreshListView m_listSearch;
    private ServerSearchAdapter m_adapter;
    /**
     * Passed to the adapter in initVariables and afterwards only changed in place with clear and
     * addAll, each time followed by notifyDataSetChanged.
     */
    private List<ImsNewsWebDatas> m_dataList = new ArrayList<>();

    private String m_szKey = "";
    private int m_nType;
    private String m_szType = "";   //检索类型
    private String m_szField = "";  //检索分类
    /**
     * Sent as the page argument and raised by one after each successful reply, so the first
     * refresh sends 0, the next load-more sends 1, then 2; setRefresh puts it back to 0.
     */
    private int m_nStartRow = 0;    //页码, 从0开始
    /**
     * Page size sent with every request; a reply with fewer rows than this switches load-more off.
     */
    private int m_nRowCount = 10;
    private int m_nRefreshSeq = 0;  //第几次刷新, 之前的回复不再处理

    /**
     * 本界面的类别(TYPE_SPACE ... TYPE_MOOC)
     */
    protected abstract int getDefaultType();

    @Override
    public int getMainLayout() {
        return R.layout.activity_search_result_list;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        // A missing key becomes "" and surrounding spaces are trimmed, so a blank key counts as no
        // key in FetchSearch, and highlighting uses the trimmed text.
        m_szKey = m_szKey == null ? "" : m_szKey.trim();
        // The intent's type wins; getDefaultType is only used when the extra is absent.
        m_nType = getIntent().getIntExtra("type", getDefaultType());
        switch (m_nType) {
            case TYPE_FINANCING:
                m_szType = "jinrong";
                m_szField = "JrFinancing";
                break;
            case TYPE_INVEST:
                m_szType = "jinrong";
                m_szField = "JrInvestOrg";
                break;
            case TYPE_MOOC:
                m_szType = "rencai";
                m_szField = "Mooc";
                break;
            // Any unknown value, such as 0 or 7, is normalised to TYPE_SPACE here, so the later
            // switches in initViews and the click handler see the same category.
            default:
                m_nType = TYPE_SPACE;
                m_szType = "fuwu";
                m_szField = "Space";
                break;
        }
        // Built over m_dataList, so later in-place changes to that list reach the adapter through
        // notifyDataSetChanged.
        m_adapter = new ServerSearchAdapter(this, m_dataList, R.layout.list_meeting_item);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        switch (m_nType) {
            case TYPE_FINANCING:
                setTitle("融资需求");
                break;
            case TYPE_INVEST:
                setTitle("投资机构(人)");
                break;
            case TYPE_MOOC:
                setTitle("在线课堂");
                break;
            default:
                setTitle("双创载体");
                break;
        }
        m_listSearch = (PullRefreshListView) getViewById(R.id.list_search_result);
        m_listSearch.setAdapter(m_adapter);
        // Pull-down starts over at page 0 under a new sequence number. Pull-up asks for the page
        // in m_nStartRow under the current sequence.
        m_listSearch.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchSearch();
            }
        });
        m_listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // BaseId goes out under a different extra name per detail screen: "spaceid" for
                // SpaceActivity, "id" for the other two.
                String szId = m_dataList.get(position).BaseId;
                Intent intent;
                switch (m_nType) {
                    case TYPE_SPACE:
                        intent = new Intent(EntrepreneurSearchActivity.this, SpaceActivity.class);
                        intent.putExtra("spaceid", szId);
                        break;
                    case TYPE_FINANCING:
                        intent = new Intent(EntrepreneurSearchActivity.this, FinancingActivity.class);
                        intent.putExtra("id", szId);
                        break;
                    case TYPE_MOOC:
                        intent = new Intent(EntrepreneurSearchActivity.this, MoocActivity.class);
                        intent.putExtra("id", szId);
                        break;
                    default:
                        //投资机构没有详情页
                        return;
                }
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    /**
     * Paging is reset and the sequence bumped before fetching, so this reply counts as page 0 and
     * clears the list, and replies to any earlier request are ignored when they arrive.
     */
    private void setRefresh() {
        m_nStartRow = 0;
        m_nRefreshSeq++;
        FetchSearch();
    }

    private void FetchSearch() {
        //没有关键字不搜索
        if (StringUtils.isEmpty(m_szKey)) {
            m_listSearch.setHasMoreData(false);
            onRefreshComplete();
            updateSuccessView();
            return;
        }
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses(m_szType, m_szField, m_szKey, "", m_nStartRow, m_nRowCount);
        // Captured per request. Both callbacks return early if a later setRefresh has changed the
        // field in the meantime.
        final int nSeq = m_nRefreshSeq;
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                ImsNewsWeb web = (ImsNewsWeb) obj;
                // A reply with no datas block or no inner list is treated as an empty page rather
                // than an error.
                List<ImsNewsWebDatas> list = web.datas == null || web.datas.datas == null
                        ? new ArrayList<ImsNewsWebDatas>() : web.datas.datas;
                // Page 0 (first load or refresh) replaces the list; later pages are appended.
                if (m_nStartRow == 0) {
                    m_dataList.clear();
                }
                //只给新加入的条目标红关键字
                int nFirstNew = m_dataList.size();
                m_dataList.addAll(list);
                for (int i = nFirstNew; i < m_dataList.size(); i++) {
                    ImsNewsWebDatas data = m_dataList.get(i);
                    // Every occurrence of the key in the name is replaced by CMTool.SetRedText's
                    // output for the key, changing the data object itself; a null name becomes "".
                    data.Name = data.Name == null ? "" : data.Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
                }
                // Raised only on success, so a failed load-more asks for the same page again.
                m_nStartRow++; //页码加一

                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // With m_nRowCount 10, a full page of 10 keeps load-more on, while 7 rows or an
                // empty page turn it off.
                m_listSearch.setHasMoreData(list.size() >= m_nRowCount);
            }

            @Override
            public void onFailure(String string) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                onRefreshComplete();
                CMTool.toast(string);
                // The error view appears only when nothing is listed; if earlier pages loaded,
                // those rows stay and only the toast appears.
                if (m_dataList.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    /**
     * Refresh and load-more share this completion, so both the pull-down and pull-up indicators
     * are stopped together.
     */
    private void onRefreshComplete() {
        m_listSearch.setRefreshing(false);
        m_listSearch.onRefreshComplete();
        m_listSearch.onLoadComplete();
    }

    @Override
    protected void onDestroy() {
        m_adapter.unregistEventBus();
        super.onDestroy();
    }
}
