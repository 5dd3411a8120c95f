/*
 * Shows the detail page for one item picked by the "scid" and "tag" intent extras: the tag sets
 * the title and decides which fields updateUI fills, and loadData or action_LoadAgain fetch the
 * detail from the server. On success updateUI fills the text views, adds the item's picture URL to
 * m_listTemp, builds the carousel adapter and dots, and passes szContent to a SpaceFragment in the
 * lower pager. While the activity is resumed, a single-thread scheduler posts a message every 3
 * seconds, and the main-thread handler advances the carousel; swipes update the dots and
 * m_currentItem. The favorite button sends the user to login first if needed, then adds or removes
 * the favorite, and the final state goes back to the caller on cancel.
 */
package cn.prinevel.activity.homePage.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.entrepreneurship.SpaceFragment;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.IEntrepreneurResource;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.ImsScShow;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.UtilModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * 双创人物、双创企业等详情界面
 *
 */
public class ScrwDetailActivity extends BaseActivity {

	/**
	 * 从其他界面传递过来的数据
	 */
	private String m_szId, m_strScId, m_strTag;

	protected ImageView m_imageHead;
	private TextView m_textName, m_textArchives, m_textBrief, m_textScrwContent;
	private ViewPager m_viewPager;
	/**
	 * Pages of the lower pager; MyFragmentPagerAdapter reads this list directly, so setFragment
	 * adds to it before setting the adapter.
	 */
	private List<Fragment> m_listFragment = new ArrayList<Fragment>();
	private ImageView m_imageFavorite;
	private LinearLayout m_layoutImageAd, m_layoutDot;

	private ViewPager m_imagePager;
	private MyPageAdapter m_pageAdapter;
	/**
	 * Index of the carousel page on screen, written by swipes in updateImageDot and by the timer
	 * handler, both on the main thread.
	 */
	private int m_currentItem;
	/**
	 * Created in onResume and shut down in onPause; a shut-down executor takes no new tasks, so
	 * each resume makes a fresh one.
	 */
	private ScheduledExecutorService m_scheduledExecutorService;
	/**
	 * Carousel image URLs; its size sets the number of dots, the number of adapter pages and the
	 * modulus in the handler.
	 */
	private ArrayList<String> m_listTemp;
	/**
	 * Assigned only in updateUI, one dot view per carousel page, in page order.
	 */
	private List<View> m_dots;

	private MyApplication m_application;
	/**
	 * True once the server reports the item as a favorite; it drives the icon and is returned
	 * through onBtnCancel.
	 */
	private boolean m_bIsCollection;
	private ImsScShow m_model;

	@Override
	public int getMainLayout() {
		return R.layout.activity_scrw_detail;
	}

	@Override
	protected void initVariables() {
		// Both ids come from the same "scid" extra; m_szId goes to the favorite calls and
		// m_strScId to the detail fetch.
		m_szId = getIntent().getStringExtra("scid");
		m_strScId = getIntent().getStringExtra("scid");
		m_strTag = getIntent().getStringExtra("tag");
		m_application = (MyApplication) getApplication();
		m_listTemp = new ArrayList<String>();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// A missing or empty tag falls back to the person title; a non-empty tag that matches none
		// of the five values leaves the title unchanged.
		if (!StringUtils.isEmpty(m_strTag)) {
			if (m_strTag.equals("scrw"))
				setTitle("双创人物详情");
			else if (m_strTag.equals("scqy"))
				setTitle("双创企业详情");
			else if (m_strTag.equals("cgal"))
				setTitle("成功案例详情");
			else if (m_strTag.equals("kjcgzs"))
				setTitle("技术成果展示详情");
			else if (m_strTag.equals("productserver"))
				setTitle("重点产业详情");
		} else {
			setTitle("双创人物详情");
		}

		m_imageHead = (ImageView) findViewById(R.id.image_bander);
		m_textName = (TextView) findViewById(R.id.text_scrw_name);
		m_textArchives = (TextView) findViewById(R.id.text_archives);
		m_textBrief = (TextView) findViewById(R.id.text_brief);
		m_textScrwContent = (TextView) findViewById(R.id.text_scrw_content);
		m_viewPager = (ViewPager) getViewById(R.id.m_viewpager);
		m_imageFavorite = (ImageView) findViewById(R.id.image_favorite);
		// Without a login the tap only opens the login screen; otherwise it toggles the favorite
		// according to the current m_bIsCollection.
		findViewById(R.id.layout_favorite).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!m_application.IsLogin()) {
							jumpActivity(new Intent(ScrwDetailActivity.this,
									LoginActvity.class));
						} else {
							if (m_bIsCollection) {
								DeleteFavorite();
							} else {
								AddFavorite();
							}
						}
					}
				});

		m_imagePager = (ViewPager) findViewById(R.id.viewpager_ad);
		m_layoutImageAd = (LinearLayout) getViewById(R.id.layout_image_ad);
		m_layoutDot = (LinearLayout) getViewById(R.id.layout_dot);

		// 设置视图改变监听
		m_imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				updateImageDot(position);
			}
		});

		// The header image and the carousel container get identical sizing arguments, so they are
		// sized alike.
		CMTool.setHeightLinearLayout(this, m_imageHead, CMTool.dip2px(280),
				CMTool.dip2px(170), 1, 0);
		CMTool.setHeightLinearLayout(this, m_layoutImageAd, CMTool.dip2px(280),
				CMTool.dip2px(170), 1, 0);
	}

	/**
	 * Highlights the dot at position and clears the rest, then stores position so the next timer
	 * tick moves on from the page the user swiped to.
	 */
	private void updateImageDot(int position) {
		if (!StringUtils.isEmpty(m_dots)) {
			for (int i = 0; i < m_dots.size(); i++) {
				if (i == position)
					m_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
				else
					m_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
			}
			m_currentItem = position;
		}
	}

	@Override
	protected void onResume() {
		// The first tick comes 3 seconds after resume, and each later one comes 3 seconds after
		// the previous run ends.
		m_scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// 每间隔3秒发送一次图片切换
		m_scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(),
				3, 3, TimeUnit.SECONDS);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_scheduledExecutorService.shutdown();
	}

	/**
	 * Only a "ret" of "ok" clears the flag; any other reply, or a failure, leaves the flag and
	 * icon unchanged.
	 */
	private void DeleteFavorite() {
		IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest
				.getIEntrepreneurResource();
		Call<Object> call = iEntrepreneurResource.DelFavorite(m_szId,
				MyApplication.m_szSessionId);
		UtilModel.FetchMap(this, call, new ResultStringCallBack() {
			@Override
			public void onSuccess(Map<String, String> map) {
				if (map != null) {
					String result = map.get("ret");
					if (result.equals("ok")) {
						m_bIsCollection = false;
						updateFavorite();
					}
				}
			}

			@Override
			public void onFailure(String defaultMsg) {
			}
		});
	}

	/**
	 * Sends the id with the fixed type "xmstartup"; both "ok" and "exist" mean the item is now a
	 * favorite, so both set the flag.
	 */
	private void AddFavorite() {
		IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest
				.getIEntrepreneurResource();
		Call<Object> call = iEntrepreneurResource.AddFavorite(m_szId,
				"xmstartup", MyApplication.m_szSessionId);
		UtilModel.FetchMap(this, call, new ResultStringCallBack() {
			@Override
			public void onSuccess(Map<String, String> map) {
				if (map != null) {
					String result = map.get("ret");
					if (result.equals("ok")) {
						m_bIsCollection = true;
						updateFavorite();
					} else if (result.equals("exist")) {
						m_bIsCollection = true;
						updateFavorite();
					}
				}
			}

			@Override
			public void onFailure(String defaultMsg) {
			}
		});
	}

	public void updateFavorite() {
		if (m_bIsCollection)
			m_imageFavorite.setImageResource(R.mipmap.icon_collect_true);
		else
			m_imageFavorite.setImageResource(R.mipmap.icon_collect);
	}

	@Override
	protected void loadData() {
		FetchScTalentDetail();
	}

	@Override
	public void action_LoadAgain() {
		// Retries only when CMTool reports a network; otherwise it shows a toast and makes no
		// request.
		if (!CMTool.CheckNetwork(this)) {
			toast("网络请求异常，请稍后重试！");
		} else {
			FetchScTalentDetail();
		}
	}

	private void FetchScTalentDetail() {
		Call<ImsScShow> call = UtilHttpRequest.getIScShowResources()
				.FetchScShowDetails(m_strScId);
		// On success it fills the views before switching to the success view; on failure it only
		// switches to the error view.
		UtilModel.FetchObject(this, call, new ResultObjectCallBack() {

			@Override
			public void onSuccess(Object object) {
				updateUI((ImsScShow) object);
				updateSuccessView();
			}

			@Override
			public void onFailure(String defaultMsg) {
				updateErrorView();
			}
		});
	}

	private void updateUI(ImsScShow model) {
		// Each call appends the item's single pictureUrl; with one entry, the else branch hides
		// the carousel and shows the header image instead.
		m_listTemp.add(model.pictureUrl);
		m_dots = new ArrayList<View>();
		if (m_listTemp.size() > 1) {
			m_layoutImageAd.setVisibility(View.VISIBLE);
			for (int i = 0; i < m_listTemp.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.layout_dot, null);
				m_layoutDot.addView(view);
				View dot = getViewById(view, R.id.view_dot);
				// Page 0 is shown first, so only the first dot starts focused.
				if (i == 0) {
					dot.setBackgroundResource(R.drawable.dot_focused);
				}
				dot.setTag(i);
				m_dots.add(dot);
			}
		} else {
			m_layoutImageAd.setVisibility(View.GONE);
			m_imageHead.setVisibility(View.VISIBLE);
		}
		// The adapter copies m_listTemp into its own views now, so URLs added later appear only
		// after a new adapter is built.
		m_pageAdapter = new MyPageAdapter(this);
		m_imagePager.setAdapter(m_pageAdapter);

		m_textName.setText(model.base_Name);
		// For "scrw" the archive line becomes a red "人物档案：" label followed by the archives text in
		// grey, rendered through Html.fromHtml; the brief line is built the same way.
		if ("scrw".equals(m_strTag)) {
			String strArchives = String.format(
					"<font color = '#fe5c5c'> %s：</font> ", "人物档案");
			strArchives = String.format("%s<font color = '#878787'> %s</font>",
					strArchives, model.archives);
			m_textArchives.setText(Html.fromHtml(strArchives));

			m_textBrief.setVisibility(View.VISIBLE);
			String strBrief = String.format(
					"<font color = '#fe5c5c'> %s：</font> ", "人物简介");
			strBrief = String
					.format("%s<font color = '#878787'> %s</font>", strBrief,
							model.brief);
			m_textBrief.setText(Html.fromHtml(strBrief));

			m_textScrwContent.setText(model.title);
		} else if ("scqy".equals(m_strTag)) {
			String strArchives = String.format(
					"<font color = '#fe5c5c'> %s：</font> ", "企业档案");
			strArchives = String.format("%s<font color = '#878787'> %s</font>",
					strArchives, model.archives);
			m_textArchives.setText(Html.fromHtml(strArchives));

			m_textBrief.setVisibility(View.VISIBLE);
			String strBrief = String.format(
					"<font color = '#fe5c5c'> %s：</font> ", "企业简介");
			strBrief = String
					.format("%s<font color = '#878787'> %s</font>", strBrief,
							model.brief);
			m_textBrief.setText(Html.fromHtml(strBrief));

			m_textScrwContent.setText(model.title);
		} else if ("productserver".equals(m_strTag)) {
			// For this tag the title takes the name slot and the brief fills the archives view,
			// with null shown as empty text; "cgal" and "kjcgzs" get only the name set above.
			m_textScrwContent.setText("简介");
			m_textName.setText(model.title);
			m_textArchives.setText(model.brief == null ? "" : model.brief);
		}
		// Stored before setFragment, which reads szContent from it.
		m_model = model;

		ImageLoaderUtil.defaultImage(m_imageHead, model.pictureUrl,
				R.mipmap.startup);

		setFragment();
	}

	private void setFragment() {
		// Each call adds one more SpaceFragment to m_listFragment, carrying the item's content
		// under the "brief" key.
		Fragment fragment = new SpaceFragment();
		Bundle bundle = new Bundle();
		bundle.putString("brief", m_model.szContent);
		fragment.setArguments(bundle);
		m_listFragment.add(fragment);
		m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager());
		m_viewPager.setAdapter(pagerAdapter);
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return m_listFragment.get(arg0);
		}

		@Override
		public int getCount() {
			return m_listFragment.size();
		}
	}

	/**
	 * 图片轮播页面适配器
	 * 
	 * 
	 */
	public class MyPageAdapter extends PagerAdapter {

		/**
		 * 设置图片显示的缩放等属性
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.startup)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.startup)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.startup)
				// 设置图片加载或解码过程中发生错误显示的图片
				.delayBeforeLoading(0).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片的缩放方式
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();

		/**
		 * One ImageView per URL, created up front; pages reuse these views instead of inflating
		 * new ones.
		 */
		private List<View> list = new ArrayList<View>();

		public MyPageAdapter(Context context) {

			// The URL is kept in the view's tag so instantiateItem can start the image load only
			// when the page is created.
			for (String image : m_listTemp) {
				String imgUrl = image;
				ImageView view = new ImageView(context);
				try {
					view.setTag(imgUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				list.add(view);
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView v = (ImageView) list.get(position);
			// Concatenating with "" turns a null tag into the text "null" rather than passing null
			// to the loader.
			ImageLoaderUtil.displayImage(v, options, "" + v.getTag());
			container.addView(v);
			return v;
		}

		/**
		 * Removes the cached view so it can be added to the container again when the page is
		 * recreated.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}
	}

	/**
	 * Every callback is empty; the lower pager has no reaction to page changes.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}

	}

	/**
	 * Runs on the executor thread, so it only posts a message and leaves the index and page change
	 * to the handler on the main thread.
	 */
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			synchronized (m_viewPager) {
				try {
					handler.obtainMessage().sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Before the detail arrives m_listTemp is empty, so no page change is made that tick.
			// With one image the index stays 0.
			if (m_listTemp.isEmpty())
				return;
			// Wraps around: with three images and the current index 2, the next index is (2 + 1) %
			// 3 = 0.
			m_currentItem = (m_currentItem + 1) % m_listTemp.size();
			m_imagePager.setCurrentItem(m_currentItem);
		}
	};

	@Override
	public void onBtnCancel() {
		// 回退传递状态
		Intent intent = new Intent();
		// Lets the caller refresh its own favorite state; the result is set before
		// super.onBtnCancel closes the screen.
		intent.putExtra("m_bIsCollection", m_bIsCollection);
		setResult(RESULT_OK, intent);
		super.onBtnCancel();
	}
}
