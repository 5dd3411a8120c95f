/*
 * Runs a keyword search through PolicyViewModel.FetchNewsDateils and shows the hits in a paged
 * pull-to-refresh list. The search button and the keyboard's search action both call Search, which
 * stores the key, hides the keyboard and starts again from page 0 via setRefresh. Pull-up fetches
 * the next page with the same key. Nothing is fetched on open. setRefresh bumps m_nRefreshSeq, and
 * a reply whose captured number no longer matches is dropped, so results for an older key never
 * land in the list.
 */
package cn.prinevel.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.activity.homePage.information.NoticeNewsViewActivity;
import cn.prinevel.adapter.HomeSearchResultListAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.ImsNewsWeb;
import cn.prinevel.model.ImsNewsWebDatas;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.PolicyViewModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 首页搜索: 输入关键字, 在全文检索中搜索资讯(通知公告和新闻资讯, type zhengce),
 * 结果按页列出(页码从 0 开始), 点击打开资讯详情(NoticeNewsViewActivity, newsid)。
 * 关键字为空时不搜索。
 */
public class HomeSearchActivity extends BaseActivity {

    private EditText m_editSearch;
    private TextView m_textSearch;
    private PullRefreshListView m_listviewResult;
    private HomeSearchResultListAdapter m_adapter;
    private List<ImsNewsWebDatas> m_listResult = new ArrayList<ImsNewsWebDatas>();

    /**
     * Holds the key as last submitted, not the live text of the edit box; paging keeps using it
     * until the next Search.
     */
    private String m_szKey = "";
    /**
     * Incremented once per successful page, so the second load-more requests page 2.
     */
    private int m_nPage = 0; //页码, 从0开始
    private int m_nRowCount = 10; //分页
    private boolean m_bIsRefresh = true; //是否刷新
    /**
     * Only setRefresh increments this; load-more requests share the number of the search they
     * continue.
     */
    private int m_nRefreshSeq = 0; //第几次搜索或刷新, 之前的回复不再处理

    @Override
    public int getMainLayout() {
        return R.layout.activity_home_search;
    }

    @Override
    protected void initVariables() {
        m_adapter = new HomeSearchResultListAdapter(this, m_listResult, R.layout.list_item_home_search);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("搜索");
        m_editSearch = getViewById(R.id.edit_search);
        m_textSearch = getViewById(R.id.text_search_go);
        m_listviewResult = getViewById(R.id.list_search_result);
        m_listviewResult.setAdapter(m_adapter);

        m_textSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search();
            }
        });
        m_editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false leaves other actions to
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Search();
                    return true;
                }
                return false;
            }
        });

        m_listviewResult.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                m_bIsRefresh = false;
                FetchSearch();
            }
        });
        m_listviewResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes m_listResult; the model's BaseId is passed under the key
                // newsid.
                ImsNewsWebDatas model = m_listResult.get(position);
                Intent intent = new Intent(HomeSearchActivity.this, NoticeNewsViewActivity.class);
                intent.putExtra("newsid", model.BaseId);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // Shows an empty result area; the first request waits for the user to submit a key.
        updateSuccessView();
    }

    private void Search() {
        // Read at submit time, so later edits to the box don't affect paging of the current
        // results.
        m_szKey = StringUtils.getEditText(m_editSearch);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(m_editSearch.getWindowToken(), 0);
        setRefresh();
    }

    private void setRefresh() {
        m_nPage = 0;
        m_bIsRefresh = true;
        m_nRefreshSeq++;
        FetchSearch();
    }

    private void FetchSearch() {
        //没有关键字不搜索
        if (StringUtils.isEmpty(m_szKey)) {
            // An empty key clears previous hits and turns off load-more without making a request.
            m_listResult.clear();
            m_adapter.notifyDataSetChanged();
            m_listviewResult.setHasMoreData(false);
            onRefreshComplete();
            return;
        }
        // Key, sequence and refresh flag are captured so the reply is merged with the values of
        // the request that produced it, even if the user searches again meanwhile.
        final String szKey = m_szKey;
        final int nSeq = m_nRefreshSeq;
        final boolean bIsRefresh = m_bIsRefresh;
        // The key is sent URL-encoded as the third argument. The other arguments are zhengce, two
        // empty strings, the page and the row count.
        Call<ImsNewsWeb> call = UtilHttpRequest.getINewsResourcess().SearchTypeNewses("zhengce", "", Encode(szKey), "",
                m_nPage, m_nRowCount);
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                ImsNewsWeb web = (ImsNewsWeb) obj;
                // A missing datas wrapper or inner list is treated as an empty page rather than
                // causing a failure.
                List<ImsNewsWebDatas> list = web.datas == null || web.datas.datas == null
                        ? new ArrayList<ImsNewsWebDatas>() : web.datas.datas;
                if (bIsRefresh) {
                    m_listResult.clear();
                }
                //标题中的关键字标红
                for (ImsNewsWebDatas datas : list) {
                    if (datas.Name != null) {
                        // Replaces every literal, case-sensitive occurrence of the raw (unencoded)
                        // key in the title with CMTool.SetRedText's result. This changes the model
                        // object itself.
                        datas.Name = datas.Name.replace(szKey, CMTool.SetRedText(szKey));
                    }
                }
                m_listResult.addAll(list);
                // The page counter advances even on an empty page; setHasMoreData below then stops
                // further loading.
                m_nPage++;

                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                // Fewer than 10 results ends paging.
                m_listviewResult.setHasMoreData(list.size() >= m_nRowCount);
                if (m_listResult.isEmpty()) {
                    toast("没有搜索到相关内容");
                }
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                onRefreshComplete();
                // The empty-result code clears stale hits on a fresh search and only stops paging
                // on load-more, with no toast.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    if (bIsRefresh) {
                        m_listResult.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listviewResult.setHasMoreData(false);
                    return;
                }
                toast(error);
            }
        });
    }

    /**
     * 检索服务的 keyword 按已编码发送, 这里先做 URL 编码
     */
    private static String Encode(String szKey) {
        try {
            // For example "a b&c" becomes "a+b%26c", and Chinese characters become percent-encoded
            // UTF-8 bytes.
            return URLEncoder.encode(szKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw key if the encoding is reported as unsupported.
            return szKey;
        }
    }

    /**
     * Clears both the refresh and load-more indicators, because either may have started the
     * request.
     */
    private void onRefreshComplete() {
        m_listviewResult.setRefreshing(false);
        m_listviewResult.onRefreshComplete();
        m_listviewResult.onLoadComplete();
    }
}
