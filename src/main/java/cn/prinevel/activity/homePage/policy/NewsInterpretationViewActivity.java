package cn.prinevel.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.NewsDetailsEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.viewModel.PolicyViewModel;
import cn.prinevel.viewModel.UtilModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 政策解读详情。
 * 参数: newsid 解读的资讯ID(String), type 资讯类别("政策解读"), isCollection 是否已收藏(long, 1 已收藏),
 * typemark "favorite" 与 isFromMy true 表示从我的收藏打开。
 * 标题栏右侧为收藏按钮(需登录), 收藏或取消收藏政策解读(v1/favoriteinterpretation、v1/sysFavorite)。
 * 从我的收藏打开时, 收藏状态改变后发出 EventBus "refreshCollect"(收藏列表据此刷新)。
 * 返回时总带结果(RESULT_OK): newsid(String) 和 isCollection(boolean)。
 */
public class NewsInterpretationViewActivity extends BaseActivity {

    private TextView m_textNewsTitle;
    private TextView m_textTime;
    private TextView m_textSource;
    private TextView m_textViewCount;
    private WebView m_webContent;

    private MyApplication m_application;
    private String m_szNewsID;
    private String m_szType;
    private boolean m_bIsCollection;
    private boolean m_bIsFromMy;
    private NewsDetailsEntity m_news;

    @Override
    public int getMainLayout() {
        return R.layout.activity_news_view;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_szNewsID = getIntent().getStringExtra("newsid");
        m_szType = getIntent().getStringExtra("type");
        if (StringUtils.isEmpty(m_szType)) {
            m_szType = "政策解读";
        }
        m_bIsCollection = getIntent().getLongExtra("isCollection", 0) == 1;
        m_bIsFromMy = getIntent().getBooleanExtra("isFromMy", false)
                || "favorite".equals(getIntent().getStringExtra("typemark"));
        UpdateResult();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_szType);
        setShowRight1Image(true);
        UpdateCollection();

        m_textNewsTitle = getViewById(R.id.text_news_title);
        m_textTime = getViewById(R.id.text_news_time);
        m_textSource = getViewById(R.id.text_news_source);
        m_textViewCount = getViewById(R.id.text_news_viewcount);
        m_webContent = getViewById(R.id.web_news_content);
        m_webContent.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    @Override
    protected void loadData() {
        if (StringUtils.isEmpty(m_szNewsID)) {
            updateErrorView();
            return;
        }
        Call<NewsDetailsEntity> call = UtilHttpRequest.getINewsResources().FetchNewsDetails(m_szNewsID,
                MyApplication.m_szSessionId, m_szType);
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof NewsDetailsEntity) {
                    m_news = (NewsDetailsEntity) obj;
                    OnFetchNews();
                    updateSuccessView();
                } else {
                    updateErrorView();
                }
            }

            @Override
            public void onFailure(String string) {
                updateErrorView();
            }
        });
    }

    private void OnFetchNews() {
        m_textNewsTitle.setText(m_news.m_szTitle);
        m_textTime.setText(m_news.m_ulTime > 0
                ? String.format("发布时间: %s", CMTool.getNewsFormatedTime(m_news.m_ulTime)) : "");
        String szSource = !StringUtils.isEmpty(m_news.m_szSource) ? m_news.m_szSource : m_news.m_szDepartment;
        m_textSource.setText(StringUtils.isEmpty(szSource) ? "" : "来源: " + szSource);
        m_textViewCount.setText(String.format("浏览次数: %d次", m_news.m_nViewCount));
        // 收藏状态以服务器为准
        m_bIsCollection = m_news.m_ulIsCollection == 1;
        UpdateCollection();
        UpdateResult();

        String szContent = m_news.m_szContent == null ? "" : m_news.m_szContent.trim()
                .replace("<img", "<img style=\"max-width:100%;height:auto;\"")
                .replace("\n", "<br/>");
        szContent = "<span style=\"line-height:180%;word-break:break-all;\">" + szContent + "</span>";
        m_webContent.loadDataWithBaseURL(null, szContent, "text/html", "UTF-8", null);
    }

    /**
     * 收藏按钮: 未登录时去登录; 已收藏则取消收藏, 否则收藏
     */
    @Override
    public void action_Right1Image(View v) {
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        if (StringUtils.isEmpty(m_szNewsID)) {
            return;
        }
        if (m_bIsCollection) {
            DeleteFavorite();
        } else {
            AddFavorite();
        }
    }

    private void AddFavorite() {
        Call<Object> call = UtilHttpRequest.getINewsResources().AddFavoriteIteinterpretation(MyApplication.m_szSessionId,
                NumericNewsID());
        PolicyViewModel.AddFavorite(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                OnCollectionChanged(true);
                toast("收藏成功");
            }

            @Override
            public void onFailure(String error) {
                toast("收藏失败");
            }
        });
    }

    private void DeleteFavorite() {
        Call<Object> call = UtilHttpRequest.getINewsResources().DeleteMyFavouriteInterpretation(m_szNewsID,
                MyApplication.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String szRet = map == null ? null : map.get("ret");
                if (szRet == null || "ok".equals(szRet)) {
                    OnCollectionChanged(false);
                    toast("已取消收藏");
                } else {
                    toast("取消收藏失败");
                }
            }

            @Override
            public void onFailure(String error) {
                toast("取消收藏失败");
            }
        });
    }

    private void OnCollectionChanged(boolean bIsCollection) {
        m_bIsCollection = bIsCollection;
        UpdateCollection();
        UpdateResult();
        if (m_bIsFromMy) {
            EventBus.getDefault().post("refreshCollect");
        }
    }

    private void UpdateCollection() {
        setResourceRight1Image(m_bIsCollection ? R.mipmap.icon_collect_true : R.mipmap.icon_collect);
    }

    /**
     * 返回给列表页的结果: newsid 和 isCollection
     */
    private void UpdateResult() {
        Intent data = new Intent();
        data.putExtra("newsid", m_szNewsID);
        data.putExtra("isCollection", m_bIsCollection);
        setResult(RESULT_OK, data);
    }

    private long NumericNewsID() {
        if (m_news != null && m_news.m_ulNewsID > 0) {
            return m_news.m_ulNewsID;
        }
        try {
            return m_szNewsID == null ? 0 : Long.parseLong(m_szNewsID.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
