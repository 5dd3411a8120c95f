/*
 * Searches policy news by keyword and news type and lists the hits in a pull-to-refresh list with
 * paging. Refresh and load-more both call FetchNews, and each request captures a refresh counter
 * so that replies belonging to an earlier refresh are dropped. Each reply item is converted to
 * ImsNews, the key is marked red in titles, and tapping a row opens the detail page for a result.
 * The detail page's reply is matched back to a row by ID to update its favorite flag. SearchCall
 * and DetailClass are the hooks for subclasses.
 */
package cn.prinevel.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.prinevel.R;
import cn.prinevel.adapter.MyNewsFragmentAdapter;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.HidePopEntity;
import cn.prinevel.model.ImsNews;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;
import cn.prinevel.viewModel.UtilModel;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 搜索政策资讯(v2/news/search)。参数: key 关键字; type 资讯类别(政策资讯、最新政策、申报快讯、科技动态),
 * 作为 newstype 发送。
 */
public class PolicySearchActivity extends BaseActivity {

    private PullRefreshListView m_listviewNews;
    private MyNewsFragmentAdapter m_adapter;
    private List<ImsNews> m_newsList = new ArrayList<>();

    /**
     * The key is kept trimmed; when it is empty, fetching stops without sending a request.
     */
    private String m_szKey = "";
    /**
     * Sent as the news type and used as the page title; it is also passed to the detail page,
     * which uses it to decide how to return the ID.
     */
    protected String m_szType = "";
    private int m_nStartRow = 0;
    private int m_nRowCount = 10;
    private boolean m_bIsRefresh = true; //是否刷新
    /**
     * It is raised only by setRefresh, so load-more requests share the number of the refresh they
     * follow.
     */
    private int m_nRefreshSeq = 0; //第几次刷新, 之前的回复不再处理

    @Override
    public int getMainLayout() {
        return R.layout.activity_search_result_list;
    }

    @Override
    protected void initVariables() {
        m_szKey = getIntent().getStringExtra("key");
        m_szKey = m_szKey == null ? "" : m_szKey.trim();
        m_szType = getIntent().getStringExtra("type");
        if (m_szType == null) {
            m_szType = "";
        }
        m_adapter = new MyNewsFragmentAdapter(this, m_newsList, R.layout.list_top_news_item, false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_szType);
        m_listviewNews = (PullRefreshListView) getViewById(R.id.list_search_result);
        m_listviewNews.setAdapter(m_adapter);
        m_listviewNews.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }

            @Override
            public void onLoad() {
                m_bIsRefresh = false;
                FetchNews();
            }
        });
        m_listviewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new HidePopEntity("-1"));
                ImsNews news = m_newsList.get(position);
                Intent intent = new Intent(PolicySearchActivity.this, DetailClass());
                intent.putExtra("newsid", news.m_szNewsID);
                intent.putExtra("type", m_szType);
                // The row's flag is passed as isCollection, and the detail page treats the value 1
                // as collected.
                intent.putExtra("isCollection", news.m_ulIsCollection);
                //收藏返回
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    protected void loadData() {
        setRefresh();
    }

    private void setRefresh() {
        m_nStartRow = 0;
        m_bIsRefresh = true;
        m_nRefreshSeq++;
        FetchNews();
    }

    private void FetchNews() {
        //没有关键字不搜索
        if (StringUtils.isEmpty(m_szKey)) {
            m_listviewNews.setHasMoreData(false);
            onRefreshComplete();
            updateSuccessView();
            return;
        }
        final int nSeq = m_nRefreshSeq;
        // The refresh flag is captured for onSuccess, so a later pull cannot change whether this
        // reply replaces or appends.
        final boolean bIsRefresh = m_bIsRefresh;
        UtilModel.FetchList(this, SearchCall(m_nStartRow, m_nRowCount, m_szKey), new ResultArrayCallBackNew<Object>() {
            @Override
            public void onSuccess(ArrayList<Object> list) {
                // A reply from before the latest refresh is ignored. Example: a load-more made
                // under refresh 2 whose reply arrives after a pull has started refresh 3 is
                // dropped.
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                List<ImsNews> results = ToNewsList(list);
                if (bIsRefresh) {
                    m_newsList.clear();
                }
                //标题中的关键字标红
                for (ImsNews news : results) {
                    if (news.m_szTitle != null) {
                        // The marking is written into the title itself, so the adapter shows the
                        // marked text.
                        news.m_szTitle = news.m_szTitle.replace(m_szKey, CMTool.SetRedText(m_szKey));
                    }
                }
                m_newsList.addAll(results);
                // The offset grows by the raw reply size, not the parsed count, so skipped items
                // still move paging past their server rows. Example: 10 items with one unparsable
                // item give 9 rows and move the start row by 10, and load-more stays on because 10
                // is not below 10.
                m_nStartRow += list.size();

                m_adapter.notifyDataSetChanged();
                onRefreshComplete();
                updateSuccessView();
                m_listviewNews.setHasMoreData(list.size() >= m_nRowCount);
            }

            @Override
            public void onFailure(String error) {
                if (nSeq != m_nRefreshSeq) {
                    return;
                }
                onRefreshComplete();
                // The empty-result code, compared as text, ends paging: a refresh empties the
                // list, while a load-more keeps the rows already shown.
                if (String.valueOf(Cmd.HttpResultEmpty).equals(error)) {
                    //没有(更多)结果
                    if (m_bIsRefresh) {
                        m_newsList.clear();
                        m_adapter.notifyDataSetChanged();
                    }
                    m_listviewNews.setHasMoreData(false);
                    updateSuccessView();
                    return;
                }
                // Other errors show a toast, and the error view replaces the list only when no
                // rows are shown.
                CMTool.toast(error);
                if (m_newsList.isEmpty()) {
                    updateErrorView();
                }
            }
        });
    }

    /**
     * 按关键字搜索一页
     */
    protected Call<Object> SearchCall(int nStartRow, int nRowCount, String szKey) {
        return UtilHttpRequest.getINewsResources().SearchTypeNews(nStartRow, nRowCount, szKey, m_szType);
    }

    /**
     * 点击结果打开的详情页
     */
    protected Class<?> DetailClass() {
        return NewsViewActivity.class;
    }

    /**
     * 回复数组的每项是资讯的 JSON 对象(或其 JSON 文本), 转为 ImsNews; 解析不了的项跳过
     */
    private static List<ImsNews> ToNewsList(List<Object> list) {
        Gson gson = new Gson();
        List<ImsNews> results = new ArrayList<>();
        for (Object item : list) {
            try {
                // Text items are parsed as JSON text; other items are serialized to a JSON tree
                // and read back as ImsNews.
                ImsNews news = item instanceof String
                        ? gson.fromJson((String) item, ImsNews.class)
                        : gson.fromJson(gson.toJsonTree(item), ImsNews.class);
                // Null results, such as from the JSON literal null, are left out.
                if (news != null) {
                    results.add(news);
                }
            } catch (JsonParseException e) {
                // 跳过
            }
        }
        return results;
    }

    /**
     * Ends both the refresh header and the load-more footer.
     */
    private void onRefreshComplete() {
        m_listviewNews.setRefreshing(false);
        m_listviewNews.onRefreshComplete();
        m_listviewNews.onLoadComplete();
    }

    /**
     * 详情页返回时同步收藏状态。newsid 按类别为资讯ID的文本(申报快讯)或数值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is handled here; a result without extras changes nothing.
        if (data == null || data.getExtras() == null) {
            return;
        }
        boolean isCollection = data.getBooleanExtra("isCollection", false);
        Object newsid = data.getExtras().get("newsid");
        for (ImsNews news : m_newsList) {
            // A String ID is compared with the text ID. A Long is compared with the numeric ID
            // only when it is above 0, so a detail page that could not derive a number and
            // returned 0 matches no row.
            boolean bMatch = newsid instanceof String
                    ? newsid.equals(news.m_szNewsID)
                    : newsid instanceof Long && (Long) newsid > 0 && news.m_ulNewsID == (Long) newsid;
            if (bMatch) {
                news.m_ulIsCollection = isCollection ? 1 : 0;
                m_adapter.notifyDataSetChanged();
                // Stops at the first matching row.
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter was created with this activity, so its EventBus registration is undone here
        // as the page is destroyed.
        m_adapter.unregistEventBus();
        super.onDestroy();
    }
}
