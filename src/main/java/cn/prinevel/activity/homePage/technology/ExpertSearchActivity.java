/*
 * Shows a paged, pull-to-refresh list of full-text search hits for experts or companies, and opens
 * the matching detail screen when a hit is tapped. Both loadData and pull-down go through
 * setRefresh, which resets the page and bumps a sequence number before calling FetchExpert.
 * Pull-up calls FetchExpert directly to append the next page. Each request captures the sequence
 * value when it is sent, and its callbacks drop the reply if a newer refresh has started since, so
 * a stale page never lands in the shared list.
 */
package cn.prinevel.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.prinevel.R;
import cn.prinevel.activity.contacts.CompanyActivity;
import cn.prinevel.adapter.ExpertSearchAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsNewsWeb;
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.PolicyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 搜索专家 / 企业(全文检索 jishu: JsExpert / JsCompany)。
 * 参数: key 关键字; company 为 true 时搜索企业。
 * 检索结果的 BaseId 为专家(企业)的用户ID。
 */
public class ExpertSearchActivity extends BaseActivity {

    private PullRefreshListView m_listExpert;
    private ExpertSearchAdapter m_adapter;
    /**
     * This is the same list instance the adapter was built with, so it is only changed in place
     * (clear, addAll) and never reassigned; a new list would leave the adapter showing the old
     * one.
     */
    private List<ImsNewsWebDatas> m_expertList = new ArrayList<>();

    private String m_szKey = "";
    private boolean m_bCompany = false; //是否搜索企业
    private int m_nStartRow = 0;        //页码, 从0开始
    /**
     * Page size, and also the test for more data: a reply shorter than this turns load-more off.
     */
    private int m_nRowCount = 10;
    private int m_nRefreshSeq = 0;      //第几次刷新, 之前的回复不再处理

    @Override
    public int getMainLayout() {
        return R.layout.activity_search_result_list;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        // A missing extra becomes an empty key, which FetchExpert treats as "nothing to search"
        // and sends no request for.
        m_szKey = m_szKey == null ? "" : m_szKey.trim();
        m_bCompany = getIntent().getBooleanExtra("company", false);
        m_adapter = new ExpertSearchAdapter(this, m_expertList);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_bCompany ? "企业" : "专家");
        m_listExpert = (PullRefreshListView) getViewById(R.id.list_search_result);
        m_listExpert.setAdapter(m_adapter);
        m_listExpert.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                FetchExpert();
            }
        });
        m_listExpert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The HidePopEntity is posted on every tap, even when the tap is then ignored
                // below.
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ImsNewsWebDatas data = m_expertList.get(position);
                // BaseId is parsed into the long user ID that both detail screens read as
                // "userid"; for example BaseId "1024" opens the detail screen with userid 1024,
                // and a non-numeric BaseId does nothing.
                if (!CMTool.isInteger(data.BaseId)) {
                    return;
                }
                long ulUserID = Long.parseLong(data.BaseId);
                Intent intent;
                if (m_bCompany) {
                    intent = new Intent(ExpertSearchActivity.this, CompanyActivity.class);
                } else {
                    intent = new Intent(ExpertSearchActivity.this, ExpertViewActivity.class);
                }
                intent.putExtra("userid", ulUserID);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void setRefresh() {
        // Page 0 makes the next successful reply clear the list instead of appending to it, and
        // the sequence bump makes any reply to an earlier, still pending request be ignored.
        m_nStartRow = 0;
        m_nRefreshSeq++;
        FetchExpert();
    }

    private void FetchExpert() {
        //没有关键字不搜索
        if (StringUtils.isEmpty(m_szKey)) {
            // Without a key the list stays empty but counts as a success: load-more is switched
            // off and the spinners are stopped.
            m_listExpert.setHasMoreData(false);
            onRefreshComplete();
            updateSuccessView();
            return;
        }
        String szField = m_bCompany ? "JsCompany" : "JsExpert";
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("jishu", szField, m_szKey, "", m_nStartRow, m_nRowCount);
        // Captured when the request is sent and compared with the field in both callbacks; it is
        // not a copy of the page.
        final int nSeq = m_nRefreshSeq;
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                ImsNewsWeb web = (ImsNewsWeb) obj;
                // A missing datas wrapper or a missing inner list counts as an empty page, which
                // also turns load-more off further down.
                List<ImsNewsWebDatas> list = web.datas == null || web.datas.datas == null
                        ? new ArrayList<ImsNewsWebDatas>() : web.datas.datas;
                if (m_nStartRow == 0) {
                    m_expertList.clear();
                }
                //只给新加入的条目标红关键字
                int nFirstNew = m_expertList.size();
                // On a first page nFirstNew is 0, because the list was just cleared. When
                // appending, for example 10 old rows plus 10 new ones, only indexes 10 to 19 are
                // marked, so rows already marked are not wrapped again.
                m_expertList.addAll(list);
                for (int i = nFirstNew; i < m_expertList.size(); i++) {
                    ImsNewsWebDatas data = m_expertList.get(i);
                    if (data.Name != null) {
                        // String.replace is literal and case-sensitive. Every exact occurrence of
                        // the key is swapped for its SetRedText form, and the stored item itself
                        // is changed.
                        data.Name = data.Name.replace(m_szKey, CMTool.SetRedText(m_szKey));
                    }
                }
                m_nStartRow++; //页码加一

                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // With a page size of 10, a reply of 10 rows keeps load-more on and a reply of 7
                // turns it off.
                m_listExpert.setHasMoreData(list.size() >= m_nRowCount);
            }

            @Override
            public void onFailure(String string) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                onRefreshComplete();
                CMTool.toast(string);
                // Rows already shown stay on screen after a failure; the error view replaces the
                // list only when it is empty.
                if (m_expertList.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    /**
     * Stops all three indicators, because this runs after both pull-down and pull-up requests.
     */
    private void onRefreshComplete() {
        m_listExpert.setRefreshing(false);
        m_listExpert.onRefreshComplete();
        m_listExpert.onLoadComplete();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the adapter from EventBus before the activity is destroyed.
        m_adapter.unregistEventbus();
        super.onDestroy();
    }
}
