/*
 * Shows the detail screen for one financing request, identified by the "id" intent extra. loadData
 * fetches the entity, and updateUI then fills the text fields, builds the banner image list with
 * its dot indicators, and creates three text pages (introduction, business plan, team) in a tabbed
 * ViewPager. While the activity is resumed, a single-thread scheduled executor posts to the
 * main-thread handler every 3 seconds, and the handler advances the banner pager. Swipes and
 * automatic steps both go through updateImageDot, which keeps the dots and m_currentItem in step.
 * The favorite button sends an add or delete request depending on the cached collection flag, and
 * both messaging and favoriting send users who are not logged in to the login screen.
 */
package cn.prinevel.activity.homePage.entrepreneurship;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.IEntrepreneurResource;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.EntrepreneurFinanceListEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.cmdpacket.CmdPacket;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 融资详情
 */
public class FinancingActivity extends BaseActivity {
	protected ImageView m_imageHead;
	private TextView m_textName, m_textField, m_textOccupancy, m_textProvince, m_textOrg, m_textMoney;
	private TextView m_textFinancing, m_textFinancingOrg, m_textBusiness;
	private ViewPager m_viewPager;
	private LinearLayout m_layoutFinancing, m_layoutBusiness, m_layoutFinancingOrg;
	private ImageView m_lineFinancing, m_lineBusiness, m_lineFinancingOrg;
	/**
	 * Each setFragment call appends three pages in the order introduction, business plan, team.
	 * The tab click handlers and setPageSelected rely on that order through the indices 0, 1 and
	 * 2.
	 */
	private List<Fragment> m_listFragment = new ArrayList<>();
	private MyApplication m_application;
	/**
	 * Taken from the "id" intent extra. The detail, banner image and favorite requests all send
	 * it.
	 */
	private String m_szId;
	/**
	 * Assigned in updateUI after the text views are filled. The message click handler reads the
	 * creator id from it, and setFragment reads the three page texts from it.
	 */
	private EntrepreneurFinanceListEntity m_model;
	private ImageView m_imageFavorite; // 收藏按钮
	private boolean m_bIsCollection; // 是否收藏过
	private ViewPager m_imagePager;
	private LinearLayout m_layoutImageAd;
	private LinearLayout m_layoutDot;
	/**
	 * One dot per banner image, in the same order as m_listTemp. It stays an empty list when there
	 * is one image or none, because dots are only built when there is more than one.
	 */
	private List<View> m_dots;
	/**
	 * Banner index shared by the auto-advance handler and by updateImageDot on swipes, so the next
	 * automatic step continues from the page the user last selected.
	 */
	private int m_currentItem;
	private ScheduledExecutorService m_scheduledExecutorService; // 图片轮播线程
	private MyPageAdapter m_pageAdapter;
	/**
	 * Banner image URLs. MyPageAdapter builds its pages from this list when it is constructed, so
	 * the list must be filled before the adapter is created.
	 */
	private ArrayList<String> m_listTemp; // 图片URL

	/**
	 * Created on the main thread, so handleMessage runs there and can safely change views, while
	 * ViewPagerTask only posts messages to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Wraps to the first image after the last, e.g. with 3 images and current item 2,
			// (2 + 1) % 3 = 0. With no images nothing changes.
			if (m_listTemp.isEmpty()) {
				return;
			}
			m_currentItem = (m_currentItem + 1) % m_listTemp.size();
			m_imagePager.setCurrentItem(m_currentItem);// 切换当前显示的图片
		}
	};

	@Override
	public int getMainLayout() {
		return R.layout.activity_financing;
	}

	@Override
	protected void initVariables() {
		m_szId = getIntent().getStringExtra("id");
		m_application = (MyApplication) getApplication();
		m_listTemp = new ArrayList<>();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("融资需求详情");
		m_imageHead = (ImageView) findViewById(R.id.image_bander);
		m_textName = (TextView) findViewById(R.id.financing_name);
		m_textField = (TextView) findViewById(R.id.financing_field);
		m_textOccupancy = (TextView) findViewById(R.id.financing_occupancy);
		m_textProvince = (TextView) findViewById(R.id.financing_province);
		m_textOrg = (TextView) findViewById(R.id.financing_org);
		m_textMoney = (TextView) findViewById(R.id.financing_money);
		m_layoutFinancing = (LinearLayout) findViewById(R.id.layout_financing);
		m_textFinancing = (TextView) findViewById(R.id.text_financing);
		m_lineFinancing = (ImageView) findViewById(R.id.line_financing);
		m_layoutFinancingOrg = (LinearLayout) findViewById(R.id.layout_financing_org);
		m_textFinancingOrg = (TextView) findViewById(R.id.text_financing_org);
		m_lineFinancingOrg = (ImageView) findViewById(R.id.line_financing_org);
		m_layoutBusiness = (LinearLayout) findViewById(R.id.layout_business_plan);
		m_textBusiness = (TextView) findViewById(R.id.text_business_plan);
		m_lineBusiness = (ImageView) findViewById(R.id.line_business_plan);
		m_viewPager = (ViewPager) getViewById(R.id.m_viewpager);
		m_imageFavorite = (ImageView) findViewById(R.id.image_favorite);
		findViewById(R.id.layout_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to the login screen. A logged-in user is
				// taken to contact the record's creator.
				if (!m_application.IsLogin()) {
					jumpActivity(new Intent(FinancingActivity.this, LoginActvity.class));
				} else {
					CMTool.jumpContact(FinancingActivity.this, m_model.id_Creator);
				}
			}
		});
		findViewById(R.id.layout_favorite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!m_application.IsLogin()) {
					jumpActivity(new Intent(FinancingActivity.this, LoginActvity.class));
				} else {
					// The cached flag decides which request is sent, so a tap removes an existing
					// favorite or adds a missing one. The icon changes only after the server
					// answers.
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
		m_imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// Keeps the dots and m_currentItem in line with the page the user swiped to.
				updateImageDot(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		// The header image and the banner container get identical size arguments, because updateUI
		// shows one or the other.
		CMTool.setHeightLinearLayout(this, m_imageHead, CMTool.dip2px(330), CMTool.dip2px(220), 1, 0);
		CMTool.setHeightLinearLayout(this, m_layoutImageAd, CMTool.dip2px(330), CMTool.dip2px(220), 1, 0);
	}

	/**
	 * 更新dots
	 */
	private void updateImageDot(int position) {
		// With a single image m_dots is an empty list, so nothing is highlighted and m_currentItem
		// keeps its value.
		if (!StringUtils.isEmpty(m_dots)) {
			for (int i = 0; i < m_dots.size(); i++) {
				if (i == position) {
					m_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
				} else {
					m_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
				}
			}
			// Storing the position makes the next automatic step start from the swiped page. For
			// example, after a swipe to page 1 of 3, the handler next shows page 2.
			m_currentItem = position;
		}
	}

	@Override
	protected void onResume() {
		// 每隔3秒更新一下图片
		m_scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first run comes 3 seconds after resume, and each later run comes 3 seconds after the
		// previous one finishes.
		m_scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the auto-advance while the screen is not in front. Messages that were already
		// posted may still be handled.
		m_scheduledExecutorService.shutdown();
	}

	/**
	 * 取消收藏
	 */
	private void DeleteFavorite() {
		IEntrepreneurResource entrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
		Call<Object> call = entrepreneurResource.DelFavorite(m_szId, MyApplication.m_szSessionId);
		UtilModel.FetchMap(this, call, new ResultStringCallBack() {
			@Override
			public void onSuccess(Map<String, String> map) {
				if (map != null) {
					String result = map.get("ret");
					// Only the reply "ok" clears the flag. Any other reply leaves both the flag
					// and the icon unchanged.
					if (result.equals("ok")) {
						m_bIsCollection = false;
						updateFavorite();
					}
				}
			}

			@Override
			public void onFailure(String error) {
			}
		});
	}

	/**
	 * 添加收藏
	 */
	private void AddFavorite() {
		IEntrepreneurResource entrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
		Call<Object> call = entrepreneurResource.AddFavorite(m_szId, "xmstartup", MyApplication.m_szSessionId);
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
			public void onFailure(String error) {
			}
		});
	}

	/**
	 * 更新收藏图标
	 */
	public void updateFavorite() {
		if (m_bIsCollection) {
			m_imageFavorite.setImageResource(R.mipmap.icon_collect_true);
		} else {
			m_imageFavorite.setImageResource(R.mipmap.ic_store);
		}
	}

	@Override
	protected void loadData() {
		// Only the detail request runs on load. The banner URLs come from the entity's picList
		// inside updateUI.
		FetchFinancing(); // 获取融资详情
	}

	/**
	 * 获取banner图片
	 */
	private void FetchImage() {
		// Each array element is a string parsed with CmdPacket, and its "img" attribute is taken
		// as a banner URL. The dots and the adapter are then built as in updateUI, and the single
		// header image is hidden.
		Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().FetchFinancingImage(m_szId);
		UtilModel.FetchList(this, call, new ResultArrayCallBackNew() {
			@Override
			public void onSuccess(ArrayList jsonArray) {
				// An empty reply changes nothing, so the header image stays as it was.
				if (jsonArray.size() > 0) {
					for (int i = 0; i < jsonArray.size(); i++) {
						String strJson = (String) jsonArray.get(i);
						CmdPacket cmdPacket = new CmdPacket();
						cmdPacket.SetString(strJson);
						String image = cmdPacket.GetAttrib("img");
						m_listTemp.add(image);
					}
					m_dots = new ArrayList<>();
					if (m_listTemp.size() > 1) {
						m_layoutImageAd.setVisibility(View.VISIBLE);
						for (int i = 0; i < m_listTemp.size(); i++) {
							View view = LayoutInflater.from(FinancingActivity.this)
									.inflate(R.layout.layout_dot, null);
							m_layoutDot.addView(view);
							View dot = getViewById(view, R.id.view_dot);
							if (i == 0) {
								dot.setBackgroundResource(R.drawable.dot_focused);
							}
							dot.setTag(i);
							m_dots.add(dot);
						}
					} else {
						m_layoutImageAd.setVisibility(View.GONE);
					}
					m_pageAdapter = new MyPageAdapter(FinancingActivity.this);
					m_imagePager.setAdapter(m_pageAdapter);
					findViewById(R.id.layout_image_ad).setVisibility(View.VISIBLE);
					m_imageHead.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String error) {
				updateErrorView();
			}
		});
	}

	@Override
	public void action_LoadAgain() {
		// Without a network connection only a toast is shown. Otherwise the detail request is sent
		// again.
		if (!CMTool.CheckNetwork(this)) {
			toast("网络请求异常，请稍后重试！");
		} else {
			FetchFinancing();
		}
	}

	/**
	 * 获取融资详情
	 */
	private void FetchFinancing() {
		IEntrepreneurResource entrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
		Call<EntrepreneurFinanceListEntity> call = entrepreneurResource.FetchFinancing(m_szId, MyApplication.m_szSessionId);
		UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
			@Override
			public void onSuccess(Object obj) {
				// updateUI fills the views before updateSuccessView is called.
				EntrepreneurFinanceListEntity model = (EntrepreneurFinanceListEntity) obj;
				updateUI(model);
				updateSuccessView();
			}

			@Override
			public void onFailure(String error) {
				updateErrorView();
			}
		});
	}

	/**
	 * 更新UI
	 *
	 * @param model 融资实体
	 */
	private void updateUI(EntrepreneurFinanceListEntity model) {
		// A null picList adds no URLs.
		if (model.picList != null) {
			for (int i = 0; i < model.picList.size(); i++) {
				String image = model.picList.get(i);
				m_listTemp.add(image);
			}
		}
		m_dots = new ArrayList<>();
		// For example, 3 URLs make the banner visible with 3 dots, the first one highlighted. With
		// 1 URL or none, the banner is hidden and the single header image is shown instead.
		if (m_listTemp.size() > 1) {
			m_layoutImageAd.setVisibility(View.VISIBLE);
			for (int i = 0, size = m_listTemp.size(); i < size; i++) {
				View view = LayoutInflater.from(FinancingActivity.this).inflate(R.layout.layout_dot, null);
				m_layoutDot.addView(view);
				View dot = getViewById(view, R.id.view_dot);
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
		// The adapter is created only after the URLs are collected, because its constructor builds
		// the page views from m_listTemp at that moment.
		m_pageAdapter = new MyPageAdapter(FinancingActivity.this);
		m_imagePager.setAdapter(m_pageAdapter);
		m_textName.setText(model.title);
		m_textField.setText(model.industry);
		m_textOccupancy.setText(model.financeStep);
		// The four location parts are joined with no separators between them.
		m_textProvince.setText(model.province + model.city + model.district + model.address);
		m_textOrg.setText(model.base_Note);
		m_textMoney.setText(model.scale);
		m_model = model;
		// The header shows the first picList entry if there is one, otherwise the entity's image
		// field. The startup image is the default.
		if (model.picList != null && model.picList.size() > 0) {
			ImageLoaderUtil.defaultImage(m_imageHead, model.picList.get(0), R.mipmap.startup);
		} else {
			ImageLoaderUtil.defaultImage(m_imageHead, model.image, R.mipmap.startup);
		}
		setFragment();
		// The server sends isCollection as an integer, and only the value 1 counts as collected.
		m_bIsCollection = m_model.isCollection == 1;
		updateFavorite();
	}

	/**
	 * 设置Fragment
	 */
	private void setFragment() {
		// 融资介绍
		m_layoutFinancing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_viewPager.setCurrentItem(0);
			}
		});
		// 商业计划
		m_layoutBusiness.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_viewPager.setCurrentItem(1);
			}
		});
		// 团队介绍
		m_layoutFinancingOrg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_viewPager.setCurrentItem(2);
			}
		});
		/** 融资详情 */
		Fragment fragmentFinancing = new SpaceFragment();
		// Each page is a SpaceFragment that receives its text under the "brief" argument key. The
		// order in which the pages are added fixes the tab indices used by the click handlers
		// above.
		Bundle bundle = new Bundle();
		bundle.putString("brief", m_model.financeIntroduction);
		fragmentFinancing.setArguments(bundle);
		m_listFragment.add(fragmentFinancing);
		/** 商业计划 */
		Fragment fragmentBusiness = new SpaceFragment();
		Bundle bundleBusiness = new Bundle();
		bundleBusiness.putString("brief", m_model.businessPlan);
		fragmentBusiness.setArguments(bundleBusiness);
		m_listFragment.add(fragmentBusiness);
		/** 团队介绍 */
		Fragment fragmentTeam = new SpaceFragment();
		Bundle bundleTeam = new Bundle();
		bundleTeam.putString("brief", m_model.teamIntroduction);
		fragmentTeam.setArguments(bundleTeam);
		m_listFragment.add(fragmentTeam);
		// The selected page drives the tab highlight through setPageSelected.
		m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		// The adapter reads m_listFragment directly, so its page count is the size of that list at
		// the time of the query.
		m_viewPager.setAdapter(adapter);
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance instead of creating a new one. FragmentPagerAdapter
			// asks for it only when the fragment manager holds no fragment for that position yet.
			return m_listFragment.get(position);
		}

		@Override
		public int getCount() {
			return m_listFragment.size();
		}
	}

	/**
	 * 页面改变监听
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			setPageSelected(position);
		}
	}

	@Override
	public void onBtnCancel() {
		// The "refreshCollect" string is posted on EventBus only when the item is not collected on
		// leaving, so its subscribers can refresh.
		if (!m_bIsCollection) {
			EventBus.getDefault().post("refreshCollect");
		}
		super.onBtnCancel();
	}

	/**
	 * 设置当前页面
	 *
	 * @param position 当前索引
	 */
	private void setPageSelected(int position) {
		// All three tabs are first reset to the unselected text color with their lines hidden, and
		// then the tab matching the position is highlighted. A position outside 0 to 2 leaves
		// every tab unselected.
		m_textFinancing.setSelected(false);
		m_textFinancing.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineFinancing.setVisibility(View.INVISIBLE);
		m_lineFinancing.setBackgroundColor(getResources().getColor(R.color.red));
		m_textBusiness.setSelected(false);
		m_textBusiness.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineBusiness.setVisibility(View.INVISIBLE);
		m_lineBusiness.setBackgroundColor(getResources().getColor(R.color.red));
		m_textFinancingOrg.setSelected(false);
		m_textFinancingOrg.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineFinancingOrg.setVisibility(View.INVISIBLE);
		m_lineFinancingOrg.setBackgroundColor(getResources().getColor(R.color.red));
		if (position == 0) {
			m_textFinancing.setSelected(true);
			m_textFinancing.setTextColor(getResources().getColor(R.color.red));
			m_lineFinancing.setVisibility(View.VISIBLE);
			m_lineFinancing.setBackgroundColor(getResources().getColor(R.color.red));
		} else if (position == 1) {
			m_textBusiness.setSelected(true);
			m_textBusiness.setTextColor(getResources().getColor(R.color.red));
			m_lineBusiness.setVisibility(View.VISIBLE);
			m_lineBusiness.setBackgroundColor(getResources().getColor(R.color.red));
		} else if (position == 2) {
			m_textFinancingOrg.setSelected(true);
			m_textFinancingOrg.setTextColor(getResources().getColor(R.color.red));
			m_lineFinancingOrg.setVisibility(View.VISIBLE);
			m_lineFinancingOrg.setBackgroundColor(getResources().getColor(R.color.red));
		}
	}

	/**
	 * 轮播 banner
	 */
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// This runs on the executor thread, so it only posts a message. The index and page
			// change are left to the handler, which runs on the main thread.
			synchronized (m_viewPager) {
				try {
					// Exceptions from posting are caught and printed here. An exception that
					// escaped run would stop any further scheduled runs of the task.
					handler.obtainMessage().sendToTarget();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 广告页
	 */
	public class MyPageAdapter extends PagerAdapter {
		/**
		 * Holds one ImageView per URL, built once in the constructor. instantiateItem reuses these
		 * views instead of creating new ones.
		 */
		private List<View> list = new ArrayList<View>();
		/**
		 * The startup image is shown while loading, for an empty URI and on failure. Memory and
		 * disk caching avoid downloading the image again each time a page is instantiated.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.startup)
				.showImageForEmptyUri(R.mipmap.startup)
				.showImageOnFail(R.mipmap.startup).delayBeforeLoading(0)
				.cacheInMemory(true).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		public MyPageAdapter(Context context) {
			for (int i = 0, size = m_listTemp.size(); i < size; i++) {
				ImageView view = new ImageView(context);
				String imgUrl = m_listTemp.get(i);
				try {
					// The URL is kept as the view's tag and read back when the page is
					// instantiated.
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
			// A page is matched by its view itself, which is the object that instantiateItem
			// returns.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView v = (ImageView) list.get(position);
			// The image loads every time the page is instantiated. The tag is turned into a string
			// by appending an empty string.
			ImageLoaderUtil.displayImage(v, options, v.getTag() + "");
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view instance, so it can be added again when the page comes back.
			container.removeView(list.get(position));
		}
	}
}
