/*
 * Loads one item by the id passed in the intent and shows its title, time, source and HTML
 * content. The screen title comes from the 'tag' extra. The HTML is restyled and rendered in a
 * WebView with JavaScript enabled, and a script read from assets is injected on every resource
 * load. Per its comment, that script makes images call back into JavascriptInterface.openImage,
 * which opens ShowWebImageActivity. Link navigation is handed to another app rather than loaded in
 * place.
 */
package cn.prinevel.activity.homePage.server;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.ShowWebImageActivity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.CMTool;
import cn.prinevel.viewModel.UtilModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import retrofit2.Call;

/**
 * 科技前沿详情
 */
public class ScienceDetailActivity extends BaseActivity {

    private MyApplication m_application;

    private ScrollView m_scrollView;
    private TextView m_textNewsTitle;
    private TextView m_textTime;
    private TextView m_textViewCount;

    private ImsScShow m_imsScShow;
    private WebView m_webContent;
    private TextView m_textContent;

    private PopupWindow m_popupMore;
    private boolean m_bIsCollection;

    private String m_strTag;

    @Override
    public int getMainLayout() {
        return R.layout.activity_science_detail;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_strTag = getIntent().getStringExtra("tag");//设置标题用，区分是前沿，还是成功案例
        m_imsScShow = new ImsScShow();
        // Only base_Id is set here, as the key for the request. updateUI later replaces the whole
        // object with the server result.
        m_imsScShow.base_Id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A null tag gives the 科技前沿 title. Any other unlisted tag leaves the title unset here.
        if (m_strTag == null) {
            setTitle("科技前沿详情");
        } else if (m_strTag.equals("cyjyfx")) {
            setTitle("创业经验分享详情");
        } else if (m_strTag.equals("kjqy")) {
            setTitle("科技前沿详情");
        } else if (m_strTag.equals("cgal")) {
            setTitle("成功案例详情");
        } else if (m_strTag.equals("kjcgzs")) {
            setTitle("技术成果展示详情");
        } else if (m_strTag.equals("cyfw")) {
            setTitle("产业服务详情");
        }


        m_scrollView = (ScrollView) findViewById(R.id.scroll_view);
        m_textNewsTitle = (TextView) findViewById(R.id.text_news);
        m_textTime = (TextView) findViewById(R.id.text_time);
        m_textViewCount = (TextView) findViewById(R.id.text_viewcount);
        m_webContent = (WebView) findViewById(R.id.web_content);
        m_textContent = (TextView) findViewById(R.id.text_content);

        //------------info 点击图片查看大图-----------------------
        m_webContent.getSettings().setJavaScriptEnabled(true);
        // Exposes the bridge object to page script under the name 'imagelistener'.
        m_webContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistener");

        m_webContent.setWebViewClient(new WebViewClient() {
            // This runs for every resource the page loads, so the image script is injected again
            // each time, which also covers images that load later.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                addImageClickListener();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link goes to the system ACTION_VIEW handler. Returning true keeps the
                // WebView on the current content. If no app can open the URI, the exception is
                // printed and nothing happens.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_uri_browsers = Uri.parse(url);
                intent.setData(content_uri_browsers);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        //------------info 点击图片查看大图-----------------------
    }


    @Override
    protected void loadData() {
        FetchScienceDetail();
    }

    @Override
    public void action_LoadAgain() {
        // Retries only when the network check passes; otherwise it only shows a toast.
        boolean result = CMTool.CheckNetwork(this);
        if (!result) {
            toast("网络请求异常，请稍后重试！");
        } else {
            FetchScienceDetail();
        }
    }

    /**
     * 从网络请求查询科技前沿详情
     */
    private void FetchScienceDetail() {
        Call<ImsScShow> call = UtilHttpRequest.getIScShowResources().FetchScShowDetails(m_imsScShow.base_Id);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                updateUI((ImsScShow) obj);
                updateSuccessView();
            }

            @Override
            public void onFailure(String message) {
                // A failure shows the error view, and action_LoadAgain is the retry path from
                // there.
                updateErrorView();
            }
        });

    }

    /*
   *  详情的UI显示
   */
    private void updateUI(ImsScShow imsScShow) {
        m_imsScShow = imsScShow;
        // The reply is asynchronous, so views are not touched if the activity is already
        // finishing.
        if (!isFinishing()) {
            //标题
            m_textNewsTitle.setText(m_imsScShow.title);
            //发布时间
            m_textTime.setText(String.format("发布时间: %s", CMTool.getAllTimes(m_imsScShow.ulTime)));
            //来源
            m_textViewCount.setText(String.format("来源: %s", m_imsScShow.source == null ? "未知" : imsScShow.source));

            // Content is always shown through the WebView, and the plain text view is hidden.
            m_textContent.setVisibility(View.GONE);
            m_webContent.setVisibility(View.VISIBLE);

            String szContentString = m_imsScShow.szContent.trim();

            //这里可以设置html内容的样式
            szContentString = szContentString.replace("<img", "<img style=\"max-width:100%;height:auto;\"");
            // For example, '<img src=a>' becomes '<img style="max-width:100%;height:auto;"
            // src=a>', so wide images and tables fit the screen width.
            szContentString = szContentString.replace("<table", "<table width=\"100%\"");
            szContentString = "<span style=\"line-height:180%;word-break:break-all;\">" + szContentString + "</span>";
            //最后把换行符替换成 “<br/>”,这就可以让 html内容换行了
            szContentString = szContentString.replace("\n", "<br/>");
            // There is no base URL, so the content is loaded as a standalone UTF-8 HTML string.
            m_webContent.loadDataWithBaseURL(null, szContentString, "text/html", "UTF-8", null);

            m_webContent.getSettings().setDefaultFontSize(16);
            // Scrolls back to the top so new content starts at its title.
            m_scrollView.scrollTo(0, 0);
        }
    }

    /*
   *  加载完微件，然后添加图片点击事件，配合Java接口
   */
    private void addImageClickListener() {
        //这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        String imageloadJS = getFromAssets("imageload.js");
        // An empty string, whether from a missing asset or a read error, skips the injection.
        if (!TextUtils.isEmpty(imageloadJS)) {
            m_webContent.loadUrl(imageloadJS);
        }
    }

    // 读取assets中提供的Js文件内容
    private String getFromAssets(String fileName) {
        // Lines are joined with no separator, so the result is the whole file on one line. Any
        // exception gives an empty string.
        String Result = "";
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(getResources().getAssets().open(fileName)))) {
            String line;
            Result = "";
            while (null != (line = bufReader.readLine())) {
                Result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Result = "";
        }
        return Result;
    }

    /**
     * Inner class, so it can call the activity's jumpActivity. Only methods annotated with
     * android.webkit.JavascriptInterface can be called from page script.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /*
     *  跳转到网页显示大图
     */
        @android.webkit.JavascriptInterface
        public void openImage(String img, int position) {
            // The image string and its position are passed to ShowWebImageActivity unchanged.
            Intent intent = new Intent();
            intent.putExtra("image_urls", img);
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            jumpActivity(intent);
        }
    }
}
