/*
 * Shows one notice or news item fetched by the newsid extra, rendering its HTML body in a WebView
 * built in code, and lets page script open ShowWebImageActivity with image URLs through a
 * JavaScript bridge. initVariables stores the id in m_imsNews, initViews builds the header and the
 * WebView, and loadData starts FetchNews, whose success replaces m_imsNews and fills the views
 * through OnFetchNews. After each page load finishes, a script read from assets is injected, and
 * it can call JavascriptInterface.openImage under the name imagelistener. Links tapped in the body
 * are handed to other apps instead of loading in place.
 */
package cn.prinevel.activity.homePage.information;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.ShowWebImageActivity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.ImsZcNews;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.viewModel.PolicyViewModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import retrofit2.Call;

public class NoticeNewsViewActivity extends BaseActivity {

	private ScrollView m_scrollView;
	private TextView m_textNews;
	private TextView m_textTime;
	private TextView m_textTitle;
	private TextView m_textViewCount;
	private FrameLayout m_frameContent;
	private WebView m_webContent;

	private MyApplication m_application;
	private ImsZcNews m_imsNews;
	private LinearLayout m_layoutDialog;
	private String m_szPolicyID;
	
	private final static int RESULT_NUMBER = 100;

	@Override
	public int getMainLayout() {
		return R.layout.activity_notice_news_view;
	}

	@Override
	protected void initVariables() {
		m_application = (MyApplication) getApplication();

		m_imsNews = new ImsZcNews();
		// Only the id is known here; the whole object is replaced by the fetched one in FetchNews.
		m_imsNews.base_Id = getIntent().getStringExtra("newsid");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setHiddenTitleView();

		// m_textBack is not declared in this class but inherited; back goes through onBtnCancel.
		m_textBack = (TextView) getViewById(R.id.text_back);
		m_textBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBtnCancel();
			}
		});
		
		m_textTitle = (TextView) getViewById(R.id.text_title);
		m_textTitle.setVisibility(View.VISIBLE);
		m_textTitle.setText("通知详情");

		m_scrollView = (ScrollView) findViewById(R.id.scroll_view);
		m_textNews = (TextView) findViewById(R.id.text_news);
		m_textTime = (TextView) findViewById(R.id.text_time);
		m_textViewCount = (TextView) findViewById(R.id.text_viewcount);
		m_frameContent = (FrameLayout) findViewById(R.id.frame_web);
		
		// Created in code and attached to m_frameContent only once the content arrives in
		// OnFetchNews.
		m_webContent = new WebView(this);
		WebSettings webSettings = m_webContent.getSettings();
		// JavaScript must be on for the injected assets script and the imagelistener bridge to
		// run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName("UTF-8");

		//设置JsInterface 允许js和androidsdk交互
		m_webContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistener");
		m_webContent.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished load, since freshly loaded content does not yet
				// contain the injected script.
				addImageClickListener();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is sent out as an ACTION_VIEW intent and true is returned, so the
				// WebView never navigates away from the article; if no app can open it, the
				// exception is only logged.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
		});

		m_scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false in all cases so the ScrollView still receives the touch and
				// scrolls.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A touch down hides the dialog layout once and drops the reference, so
						// later touches skip this.
						if (m_layoutDialog != null) {
							m_layoutDialog.setVisibility(View.GONE);
							m_layoutDialog = null;
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// 滚动到底部
						if (m_scrollView.getChildAt(0).getMeasuredHeight() <= v.getHeight() + v.getScrollY()) {
						}
						break;
				}

				return false;
			}
		});
	}

	@Override
	protected void loadData() {
		FetchNews();
	}
	
	private void FetchNews() {
		Call<ImsZcNews> call = UtilHttpRequest.getINewsResources().FetchZcNewsDetails(m_imsNews.base_Id);
		PolicyViewModel.FetchNewsDateils(NoticeNewsViewActivity.this, call, new ResultObjectCallBack() {
			@Override
			public void onSuccess(Object obj) {
				// m_imsNews now holds the server object; a null result shows the error view
				// without touching the text views.
				m_imsNews = (ImsZcNews)obj;
				if (m_imsNews != null) {
					OnFetchNews();
					updateSuccessView();
				}
				else {
					updateErrorView();
				}
			}

			@Override
			public void onFailure(String string) {
				updateSuccessView();
			}
		});
	}

	private void OnFetchNews() {
		// The response can arrive after the user has left; skipping then avoids filling a closing
		// screen.
		if (!isFinishing()) {
			m_textNews.setText(m_imsNews.newsTitle); 
			m_textTime.setText(String.format("发布时间: %s", CMTool.getNewsFormatedTime(m_imsNews.ulTime))); 
			m_textViewCount.setText(String.format("浏览次数: %d次", m_imsNews.newsViewcount)); 
			m_frameContent.setVisibility(View.VISIBLE);

			// Adds inline styles to every opening img and table tag so images fit the view width
			// with proportional height and tables span full width; newsContent must be non-null
			// for trim.
			String szContentString = m_imsNews.newsContent.trim().replace("<img", "<img style=\"max-width:100%;height:auto;\"")
							.replace("<table", "<table width=\"100%\"");
			// The wrapper sets 180% line height and lets long words break anywhere, so unbroken
			// text cannot widen the page.
			szContentString = "<span style=\"line-height:180%;word-break:break-all;\">" + szContentString + "</span>";
			// Plain newlines become line breaks so text without HTML markup keeps its lines.
			szContentString = szContentString.replace("\n", "<br/>");
			
			// A null base URL loads the body as about:blank, so relative paths in it are not
			// resolved against any server.
			m_webContent.loadDataWithBaseURL(null, szContentString, "text/html", "UTF-8", null);
			m_webContent.getSettings().setDefaultFontSize(16);
			// addView throws if the view already has a parent, so this must run only once per
			// WebView.
			m_frameContent.addView(m_webContent);
			// Scrolls back to the top so the title is shown first.
			m_scrollView.scrollTo(0, 0);
		}
	}

	// 注入js函数监听
	private void addImageClickListener() {
		// The asset text is passed to loadUrl unchanged; an empty string, from a missing or
		// unreadable asset, skips the injection.
		String szClickImage = getFromAssets("imageload.js");
		if (!TextUtils.isEmpty(szClickImage)) {
			m_webContent.loadUrl(szClickImage);
		}
	}

	private String getFromAssets(String fileName) {
		// Reads with the platform default charset and joins lines with no separator, so the script
		// must not rely on line breaks, such as a // comment ending at a line end; any exception
		// is logged and an empty string returned.
		try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
			 BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line="";
			String Result="";
			while((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	// js通信接口
	public class JavascriptInterface {

		/**
		 * Start point for the image viewer intent; the activity passes itself.
		 */
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * The annotation makes this method callable from page script; it receives the image URLs
		 * as one string plus the index of the chosen image and hands both to ShowWebImageActivity
		 * through jumpActivity.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String object, int position) {
			Intent intent = new Intent();
			intent.putExtra("image_urls", object);
			intent.putExtra("position", position);
			intent.setClass(context, ShowWebImageActivity.class);
			jumpActivity(intent);
		}
	}

	private void rightImageClick(int nClick) {
		// Only 1 opens the share window; any other value does nothing.
		switch (nClick) {
			case 1:
				InitMenuPopWindow();
				break;
		}
	}

	private void InitMenuPopWindow() {
		// Shared link is the configured web root plus a fixed path and the item id, e.g. id 42
		// gives HttpWebUrl + ZCT/PolicyDetail/42.
		String szNewsUri = Cmd.HttpWebUrl + "ZCT/PolicyDetail/" + m_imsNews.base_Id;
		// Title, link and raw HTML body of the loaded item go to the share window, so m_imsNews
		// must already hold the fetched item.
		CMTool.showShare(m_imsNews.newsTitle, szNewsUri, m_imsNews.newsContent, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}, m_imsNews.base_Id+"", this, "");
	}

}
