/*
 * Shows one policy news item: it loads the details by ID and type, fills the header fields,
 * renders the HTML body in a WebView, and toggles the favorite through the title-bar icon.
 * m_bIsCollection starts from the caller's extra, is replaced by the server's value once the
 * details arrive, and is changed by favorite requests. Each change goes through UpdateCollection
 * for the icon and UpdateResult for the reply to the list page. Subclasses change only the
 * favorite requests and the reaction to a favorite change, through the protected hooks. After each
 * page load a script from assets is injected so that image taps call back into
 * JavascriptInterface.
 */
package cn.prinevel.activity.homePage.policy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.ShowWebImageActivity;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 政策资讯详情(政策快讯、申报快讯、科技动态、人才政策、金融政策)。
 * 参数: newsid 资讯ID(String), type 资讯类别, isCollection 是否已收藏(long, 1 已收藏);
 * 列表的筛选条件 place、department、province、city 随行传来, 详情不需要它们。
 * 标题栏右侧为收藏按钮(需登录), 点击收藏或取消收藏。
 * <p>
 * 返回时总带结果(RESULT_OK): isCollection(boolean)和 newsid。列表页读 newsid 的方式不同:
 * 申报快讯(NewsDeclareFragment)、金融政策(FinacePolicyFragment)和政策解读(NewsInterpretationViewActivity)读 String,
 * 其他类别(NewsPolicyFragment 的政策快讯/科技动态, TalentPolicyFragment 的人才政策)读 long,
 * 所以 newsid 按 type 放成相应的类型。
 */
public class NewsViewActivity extends BaseActivity {

    /** 列表页按 String 读取返回的 newsid 的资讯类别, 其余按 long 读取 */
    private static final List<String> TYPES_STRING_ID = Arrays.asList("申报快讯", "金融政策", "政策解读");

    private TextView m_textNewsTitle;
    private TextView m_textTime;
    private TextView m_textSource;
    private TextView m_textViewCount;
    private WebView m_webContent;

    private MyApplication m_application;
    /**
     * Text ID from the caller; it is protected so subclasses can build their own favorite requests
     * from it.
     */
    protected String m_szNewsID;
    private String m_szType;
    private boolean m_bIsCollection;
    /**
     * Null until the details load; once it is set, NumericNewsID prefers its numeric ID.
     */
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
        // Only the value 1 counts as collected; a missing extra reads as 0.
        m_bIsCollection = getIntent().getLongExtra("isCollection", 0) == 1;
        // 列表页在 onActivityResult 中直接读 data, 所以一开始就放好结果
        UpdateResult();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textBack.setVisibility(View.VISIBLE);
        // The type also serves as the title, with a generic title when no type is given.
        setTitle(StringUtils.isEmpty(m_szType) ? "资讯详情" : m_szType);
        setShowRight1Image(true);
        UpdateCollection();

        m_textNewsTitle = getViewById(R.id.text_news_title);
        m_textTime = getViewById(R.id.text_news_time);
        m_textSource = getViewById(R.id.text_news_source);
        m_textViewCount = getViewById(R.id.text_news_viewcount);
        m_webContent = getViewById(R.id.web_news_content);

        WebSettings webSettings = m_webContent.getSettings();
        // JavaScript must be enabled for the injected image script and the imagelistener bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 点击正文中的图片时由 imageload.js 调用 imagelistener.openImage
        m_webContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistener");
        m_webContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script is injected after every finished load because it acts on the images
                // of the body just loaded.
                addImageClickListener();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 正文中的链接用浏览器打开
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有能打开该链接的应用, 忽略
                }
                // Returning true keeps the WebView from navigating itself; a link that no app can
                // handle is silently dropped.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        FetchNewsDetails();
    }

    private void FetchNewsDetails() {
        // Without an ID no request is sent and the error view is shown.
        if (StringUtils.isEmpty(m_szNewsID)) {
            updateErrorView();
            return;
        }
        Call<NewsDetailsEntity> call = UtilHttpRequest.getINewsResources().FetchNewsDetails(m_szNewsID,
                MyApplication.m_szSessionId, m_szType);
        PolicyViewModel.FetchNewsDateils(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // A reply of any other type is treated as a failure.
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
        // The date line is left blank when the time is 0 or less.
        m_textTime.setText(m_news.m_ulTime > 0
                ? String.format("发布时间: %s", CMTool.getNewsFormatedTime(m_news.m_ulTime)) : "");
        // The source falls back to the department; when both are empty the line is blank rather
        // than showing a bare label.
        String szSource = !StringUtils.isEmpty(m_news.m_szSource) ? m_news.m_szSource : m_news.m_szDepartment;
        m_textSource.setText(StringUtils.isEmpty(szSource) ? "" : "来源: " + szSource);
        m_textViewCount.setText(String.format("浏览次数: %d次", m_news.m_nViewCount));
        // 收藏状态以服务器为准
        m_bIsCollection = m_news.m_ulIsCollection == 1;
        UpdateCollection();
        // The server's value is written to the result as well, so the list page learns it even if
        // the user never taps the icon.
        UpdateResult();

        // The null check covers the whole chain. Images are capped at the page width, tables are
        // stretched to it, and plain newlines become line breaks before the body is wrapped in a
        // span with wider line spacing.
        String szContent = m_news.m_szContent == null ? "" : m_news.m_szContent.trim()
                .replace("<img", "<img style=\"max-width:100%;height:auto;\"")
                .replace("<table", "<table width=\"100%\"")
                .replace("\n", "<br/>");
        szContent = "<span style=\"line-height:180%;word-break:break-all;\">" + szContent + "</span>";
        m_webContent.getSettings().setDefaultFontSize(16);
        m_webContent.loadDataWithBaseURL(null, szContent, "text/html", "UTF-8", null);
    }

    /**
     * 收藏按钮: 未登录时去登录; 已收藏则取消收藏, 否则收藏
     */
    @Override
    public void action_Right1Image(View v) {
        // Login is started without waiting for a result, so the user taps again after coming back.
        if (!m_application.IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        // Without an ID there is nothing to add or remove.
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
        PolicyViewModel.AddFavorite(this, AddFavoriteCall(), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // The state changes only after the server accepts; a failure leaves the icon and
                // the result unchanged.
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
        UtilModel.FetchMap(this, DeleteFavoriteCall(), new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String szRet = map == null ? null : map.get("ret");
                // A reply with no "ret" entry, or with "ok", counts as removed; any other ret
                // value is reported as a failure.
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

    /**
     * 收藏、取消收藏的请求
     */
    protected Call<Object> AddFavoriteCall() {
        return UtilHttpRequest.getINewsResources().AddFavorite(MyApplication.m_szSessionId, m_szNewsID);
    }

    protected Call<Object> DeleteFavoriteCall() {
        return UtilHttpRequest.getINewsResources().DeleteMyFavourite(m_szNewsID, MyApplication.m_szSessionId);
    }

    /**
     * Subclasses that override this must call super, which updates the flag, the icon and the
     * reply.
     */
    protected void OnCollectionChanged(boolean bIsCollection) {
        m_bIsCollection = bIsCollection;
        UpdateCollection();
        UpdateResult();
    }

    private void UpdateCollection() {
        setResourceRight1Image(m_bIsCollection ? R.mipmap.icon_collect_true : R.mipmap.icon_collect);
    }

    /**
     * 返回给列表页的结果: newsid(按 type 为 String 或 long) 和 isCollection
     */
    private void UpdateResult() {
        Intent data = new Intent();
        // Types in TYPES_STRING_ID return the text ID; every other type, including a null type,
        // returns the numeric ID.
        if (m_szType != null && TYPES_STRING_ID.contains(m_szType)) {
            data.putExtra("newsid", m_szNewsID);
        } else {
            data.putExtra("newsid", NumericNewsID());
        }
        data.putExtra("isCollection", m_bIsCollection);
        // Each call replaces the previous result, so the list page reads the latest state.
        setResult(RESULT_OK, data);
    }

    protected long NumericNewsID() {
        // Example: details with ID 42 give 42; before the details load, the text "123" gives 123,
        // and text that is not a number gives 0.
        if (m_news != null && m_news.m_ulNewsID > 0) {
            return m_news.m_ulNewsID;
        }
        try {
            return m_szNewsID == null ? 0 : Long.parseLong(m_szNewsID.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // 注入 js, 给正文中的图片加点击
    private void addImageClickListener() {
        String szClickImage = getFromAssets("imageload.js");
        if (!TextUtils.isEmpty(szClickImage)) {
            // The asset text is passed to loadUrl; nothing is injected when the asset is missing
            // or empty.
            m_webContent.loadUrl(szClickImage);
        }
    }

    private String getFromAssets(String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without line breaks.
                builder.append(line);
            }
            reader.close();
        } catch (Exception e) {
            return "";
        }
        return builder.toString();
    }

    // js通信接口
    public class JavascriptInterface {

        /**
         * Context used to build the intent for the image viewer.
         */
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * The annotation exposes openImage to page scripts; on recent Android versions, methods
         * without it cannot be called from JavaScript.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String imageUrls, int position) {
            Intent intent = new Intent();
            // The image URLs are passed on as one string, together with the index of the tapped
            // image.
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            jumpActivity(intent);
        }
    }
}
