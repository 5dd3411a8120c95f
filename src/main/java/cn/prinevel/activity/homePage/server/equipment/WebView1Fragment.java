/*
 * Hosts a web view that shows an HTML fragment below a title and two text lines, and collapses it
 * to a fixed 150-pixel height with an expand toggle when the content is taller. onViewCreated
 * looks up the views and configures the web view, so setWebData must be called after it because it
 * writes to those fields. When a page finishes loading, a script read from assets is injected, and
 * page images can then call back through the registered JavascriptInterface, which opens
 * ShowWebImageActivity. Any link tapped in the page goes to an external viewer instead.
 */
package cn.prinevel.activity.homePage.server.equipment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.activity.homePage.ShowWebImageActivity;
import cn.prinevel.view.MyWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class WebView1Fragment extends Fragment {
    private Context mContext;
    private MyWebView mWebView;
    private ImageView mIvState;
    private TextView mTvTitle,mTv1,mTv2;
    /**
     * True while the web view shows its full height; it starts false and is reset to false
     * whenever the content is found taller than the limit.
     */
    private boolean mIsOpen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view1, container, false);
    }

    public void setWebData(String title,String content1 ,String content2 ,String data) {
        mTvTitle.setText(title);
        mTv1.setText(content1);
        mTv2.setText(content2);
        mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        mWebView.getSettings().setDefaultFontSize(14);
        mWebView.setOnMyWebViewHeightListener(new MyWebView.MyWebViewHeightListener() {

            @Override
            public void onMyWebViewHeightListener(int mWebViewContentHeight) {
                // Content height is multiplied by the scale to get the on-screen size: 120 at
                // scale 2.0 gives 240, which is over 150, so the view is pinned to 150 and the
                // open icon is shown; 60 gives 120, so the toggle is hidden.
                if (mWebViewContentHeight * mWebView.getScale() > 150) {
                    mIsOpen = false;
                    mIvState.setVisibility(View.VISIBLE);
                    mIvState.setImageResource(R.mipmap.ic_open);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
                    mWebView.setLayoutParams(lp);
                } else {
                    mIvState.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mWebView = (MyWebView) view.findViewById(R.id.web_view);
        mIvState = (ImageView) view.findViewById(R.id.iv_state);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTv1 = (TextView) view.findViewById(R.id.tv_1);
        mTv2 = (TextView) view.findViewById(R.id.tv_2);
        initWebView();

        mIvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between the fixed 150-pixel height and WRAP_CONTENT, with the icon changed
                // to match the new state.
                if (mIsOpen) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
                    mWebView.setLayoutParams(lp);
                    mIvState.setImageResource(R.mipmap.ic_open);
                    mIsOpen = false;
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mWebView.setLayoutParams(lp);
                    mIvState.setImageResource(R.mipmap.ic_close);
                    mIsOpen = true;
                }
            }
        });

    }

    private void initWebView() {
        // JavaScript must be enabled both for the injected image script and for the page to reach
        // the bridge registered below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        //注册一个JS调用Java的接口
        mWebView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistener");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //添加点击图片放大支持
                addImageClickListener();
                // Runs the same collapse check as the height listener in setWebData, here once
                // loading completes, so either callback can collapse a tall page.
                if (mWebView.getContentHeight() * mWebView.getScale() > 150) {
                    mIsOpen = false;
                    mIvState.setVisibility(View.VISIBLE);
                    mIvState.setImageResource(R.mipmap.ic_open);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
                    mWebView.setLayoutParams(lp);
                } else {
                    mIvState.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    // Every link navigation is handed to an ACTION_VIEW intent, and returning true
                    // stops the web view from loading the URL itself; when no app can handle the
                    // URI, the exception is only logged.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    private void addImageClickListener() {
        // 图片点击
        String imageloadJS = getFromAssets("imageload.js");
        // Nothing is injected when the asset is missing or empty, because getFromAssets returns an
        // empty string in both cases.
        if (!TextUtils.isEmpty(imageloadJS))
            mWebView.loadUrl(imageloadJS);
    }

    private String getFromAssets(String fileNameString) {
        String result = "";
        // Lines are joined with no separator, so the whole asset reaches loadUrl as a single line;
        // any read failure resets the result to empty, and try-with-resources closes the reader
        // either way.
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(getResources().getAssets().open(fileNameString)))) {
            String line = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }


    /**
     * Exposed to page scripts as imagelistener; only methods carrying the annotation can be called
     * from JavaScript.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img, int position) {

            Intent intent = new Intent();
            // The image string and its index are passed as extras to ShowWebImageActivity, which
            // then opens with a slide transition.
            intent.putExtra("image_urls", img);
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

}
