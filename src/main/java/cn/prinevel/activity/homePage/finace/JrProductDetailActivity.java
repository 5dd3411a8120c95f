/*
 * Shows the details of one loan product, identified by the "productid" intent extra. A detail
 * fetch on load or retry fills the text fields, an image banner pager and a second pager of five
 * text fragments; tapping a tab row switches that pager, and the tab highlight follows whichever
 * page is shown. When the user is logged in, the favorite icon adds or removes the product on the
 * server, and the resulting state is returned to the calling screen on cancel. While the screen is
 * resumed, a single-thread scheduler posts a message every 3 seconds to a main-thread handler that
 * advances the banner, and the dot views and m_currentItem track the banner page.
 */
package cn.prinevel.activity.homePage.finace;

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
import cn.prinevel.activity.homePage.entrepreneurship.SpaceFragment;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.IEntrepreneurResource;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.ImsJrProduct;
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
 * 金融产品详情
 */
public class JrProductDetailActivity extends BaseActivity
{
	private TextView m_textProductName; // 产品名称
	private TextView m_textRate; // 利率
	private TextView m_textLoanAmount; // 贷款金额
	private TextView m_textGuaranteeType; // 担保方式
	private TextView m_textLoadDeadline; // 贷款期限
	private TextView m_textOrgname; // 机构名字
	private TextView m_textContactPhone; // 公司联系人
	private TextView m_textMobile; // 公司联系人手机
	private TextView m_textTelephone; // 公司联系人电话

	/**
	 * Each of the five tabs has a clickable row, a label and an underline; the order brief,
	 * feature, suitable user, apply condition, submit file matches pager indices 0 to 4 in
	 * setFragment and setPageSelected.
	 */
	private LinearLayout m_layoutProductBeief;
	private TextView m_textProductBeief;
	private ImageView m_lineProductBeief;

	private LinearLayout m_layoutProductFeature;
	private TextView m_textProductFeature;
	private ImageView m_lineProductFeature;

	private LinearLayout m_layoutSuitableUser;
	private TextView m_textSuitableUser;
	private ImageView m_lineSuitableUser;

	private LinearLayout m_layoutApplyCondition;
	private TextView m_textApplyCondition;
	private ImageView m_lineApplyCondition;

	private LinearLayout m_layoutSubmitFile;
	private TextView m_textSubmitFile;
	private ImageView m_lineSubmitFile;

	private ViewPager m_viewPager;

	private ImageView m_imageFavorite;

	private ViewPager m_imagePager;
	protected ImageView m_imageHead; // 图标
	private LinearLayout m_layoutImageAd;
	private LinearLayout m_layoutDot;

	private MyPageAdapter m_pageAdapter; // viewpager适配器
	private ArrayList<String> m_listTemp; // 图片URL集合
	/**
	 * Assigned in updateUI before setFragment runs, because setFragment reads the five text fields
	 * from it.
	 */
	private ImsJrProduct m_model;
	/**
	 * Product id from the launching intent, sent with the detail request and with both favorite
	 * requests.
	 */
	private String m_szId;
	private MyApplication m_application;
	/**
	 * Filled in setFragment in tab order, so index i here is the page that tab i selects.
	 */
	private List<Fragment> m_listFragment = new ArrayList<Fragment>();
	/**
	 * One dot per banner URL, created only when there is more than one URL; it stays empty
	 * otherwise.
	 */
	private List<View> m_dots; // 图片标题正文的那些点
	/**
	 * Set only by server replies to the favorite calls, drawn by updateFavorite and handed back to
	 * the caller in onBtnCancel.
	 */
	private boolean m_bIsCollection;// 是否已收藏
	/**
	 * Shared by the auto-advance handler and updateImageDot, so a manual swipe makes the next
	 * automatic step continue from the page the user chose.
	 */
	private int m_currentItem = 0;
	/**
	 * A new executor is made in each onResume and shut down in each onPause, so auto-advance runs
	 * only while the screen is in the foreground.
	 */
	private ScheduledExecutorService m_scheduledExecutorService;
	/**
	 * Created at field initialisation on the main thread, so messages are handled there; it steps
	 * m_currentItem to the next banner page and moves the banner pager there.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Steps to the next banner page and wraps to 0; with 3 URLs the index runs 0, 1, 2,
			// 0. With no URLs nothing changes.
			if (m_listTemp.isEmpty())
			{
				return;
			}
			m_currentItem = (m_currentItem + 1) % m_listTemp.size();
			m_imagePager.setCurrentItem(m_currentItem);
		}
	};

	@Override
	public int getMainLayout()
	{
		return R.layout.activity_jrproduct_detail;
	}

	@Override
	protected void initVariables()
	{
		// Null if the caller did not put "productid"; the value is used unchanged in every
		// request.
		m_szId = getIntent().getStringExtra("productid");
		m_application = (MyApplication) getApplication();
		m_listTemp = new ArrayList<String>();
	}

	@Override
	protected void initViews(Bundle bundle)
	{
		setTitle("金融产品详情");
		m_imageHead = (ImageView) findViewById(R.id.image_bander);
		m_textProductName = (TextView) findViewById(R.id.text_product_name);
		m_textRate = (TextView) findViewById(R.id.text_rate);
		m_textLoanAmount = (TextView) findViewById(R.id.text_loan_amount);
		m_textGuaranteeType = (TextView) findViewById(R.id.text_guarantee_type);
		m_textLoadDeadline = (TextView) findViewById(R.id.text_loan_deadline);
		m_textOrgname = (TextView) findViewById(R.id.text_org_name);
		m_textContactPhone = (TextView) findViewById(R.id.text_contact_phone);
		m_textMobile = (TextView) findViewById(R.id.text_mobile);
		m_textTelephone = (TextView) findViewById(R.id.text_telephone);
		m_layoutProductBeief = (LinearLayout) findViewById(R.id.layout_product_brief);
		m_textProductBeief = (TextView) findViewById(R.id.text_product_brief);
		m_lineProductBeief = (ImageView) findViewById(R.id.line_product_brief);
		m_layoutProductFeature = (LinearLayout) findViewById(R.id.layout_product_feature);
		m_textProductFeature = (TextView) findViewById(R.id.text_product_feature);
		m_lineProductFeature = (ImageView) findViewById(R.id.line_product_feature);
		m_layoutSuitableUser = (LinearLayout) findViewById(R.id.layout_suitable_user);
		m_textSuitableUser = (TextView) findViewById(R.id.text_suitable_user);
		m_lineSuitableUser = (ImageView) findViewById(R.id.line_suitable_user);
		m_layoutApplyCondition = (LinearLayout) findViewById(R.id.layout_apply_condition);
		m_textApplyCondition = (TextView) findViewById(R.id.text_apply_condition);
		m_lineApplyCondition = (ImageView) findViewById(R.id.line_apply_condition);
		m_layoutSubmitFile = (LinearLayout) findViewById(R.id.layout_submit_file);
		m_textSubmitFile = (TextView) findViewById(R.id.text_submit_file);
		m_lineSubmitFile = (ImageView) findViewById(R.id.line_submit_file);
		m_viewPager = (ViewPager) getViewById(R.id.m_viewpager);
		m_imageFavorite = (ImageView) findViewById(R.id.image_favorite);
		m_imageFavorite.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Logged-out users are sent to login with no request made; otherwise the tap flips
				// the favorite state based on what the server last confirmed.
				if (!m_application.IsLogin())
				{
					jumpActivity(new Intent(JrProductDetailActivity.this, LoginActvity.class));
				}
				else if (m_bIsCollection)
				{
					DeleteFavorite();
				}
				else
				{
					AddFavorite();
				}
			}
		});
		m_imagePager = (ViewPager) findViewById(R.id.viewpager_ad);
		m_layoutImageAd = (LinearLayout) getViewById(R.id.layout_image_ad);
		m_layoutDot = (LinearLayout) getViewById(R.id.layout_dot);
		m_imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int arg0)
			{
				// Keeps the dots and m_currentItem in step with both manual swipes and the
				// handler's automatic page changes.
				updateImageDot(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
		// The banner image and its ad container are both sized through the same helper with the
		// same 330 and 220 dp arguments, so the two stay the same height.
		CMTool.setHeightLinearLayout(this, m_imageHead, CMTool.dip2px(330), CMTool.dip2px(220), 1.0f, 0.0f);
		CMTool.setHeightLinearLayout(this, m_layoutImageAd, CMTool.dip2px(330), CMTool.dip2px(220), 1.0f, 0.0f);
	}

	// 更新图片轮播的点
	private void updateImageDot(int index)
	{
		// Skips the loop when StringUtils reports no dots, which is the case whenever the banner
		// has one URL or none.
		if (!StringUtils.isEmpty(m_dots))
		{
			for (int i = 0; i < m_dots.size(); i++)
			{
				if (i == index)
				{
					m_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
				}
				else
				{
					m_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
				}
			}
			// Recording the index here means the next handler tick moves on from this page; with 3
			// URLs, a swipe to page 2 makes the next tick wrap to 0.
			m_currentItem = index;
		}
	}

	@Override
	protected void onResume()
	{
		// A shut-down executor cannot accept new tasks, so a fresh one is needed each time the
		// screen resumes.
		m_scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first run is 3 seconds after resume, then each later run starts 3 seconds after the
		// previous one finishes.
		m_scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Shutdown stops future runs, so no banner messages are posted while the screen is paused.
		m_scheduledExecutorService.shutdown();
	}

	// 轮播切换任务
	private class ViewPagerTask implements Runnable
	{

		@Override
		public void run()
		{
			synchronized (m_viewPager)
			{
				try
				{
					// This task runs on the executor thread, so the index and page change are sent
					// to the handler, which applies them on the main thread.
					handler.obtainMessage().sendToTarget();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	// 删除收藏
	private void DeleteFavorite()
	{
		IEntrepreneurResource entrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
		// The server answers with a map whose "ret" value decides the outcome; only "ok" clears
		// the flag, and failures leave the icon unchanged.
		Call<Object> mCall = entrepreneurResource.DelFavorite(m_szId, MyApplication.m_szSessionId);

		UtilModel.FetchMap(JrProductDetailActivity.this, mCall, new ResultStringCallBack()
		{
			@Override
			public void onSuccess(Map<String, String> response)
			{
				if (response != null)
				{
					// Reads "ret" without a null check, so a reply that lacks that key is not
					// handled here.
					if (response.get("ret").equals("ok"))
					{
						m_bIsCollection = false;
						updateFavorite();
					}
				}
			}

			@Override
			public void onFailure(String msg)
			{

			}
		});
	}

	// 添加收藏
	private void AddFavorite()
	{
		IEntrepreneurResource entrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
		// Sends the product id, the fixed "xmstartup" value and the session id.
		Call<Object> mCall = entrepreneurResource.AddFavorite(m_szId, "xmstartup", MyApplication.m_szSessionId);
		UtilModel.FetchMap(JrProductDetailActivity.this, mCall, new ResultStringCallBack()
		{
			@Override
			public void onSuccess(Map<String, String> response)
			{
				if (response != null)
				{
					String ret = response.get("ret");
					if (ret.equals("ok"))
					{
						m_bIsCollection = true;
						updateFavorite();
					}
					else if (ret.equals("exist"))
					{
						m_bIsCollection = true;
						updateFavorite();
					}
				}
			}

			@Override
			public void onFailure(String msg)
			{

			}
		});
	}

	/**
	 * Draws the icon from m_bIsCollection alone; it is called after every state change and once
	 * after the detail data loads.
	 */
	public void updateFavorite()
	{
		if (m_bIsCollection)
		{
			m_imageFavorite.setImageResource(R.mipmap.icon_collect_true);
		}
		else
		{
			m_imageFavorite.setImageResource(R.mipmap.icon_collect);
		}
	}

	@Override
	protected void loadData()
	{
		FetchJrProductDetail();
	}

	@Override
	public void action_LoadAgain()
	{
		// When there is no network, the retry shows a toast and makes no request.
		if (!CMTool.CheckNetwork(this))
		{
			toast("网络请求异常，请稍后重试！");
		}
		else
		{
			FetchJrProductDetail();
		}
	}

	// 获取金融产品详情
	private void FetchJrProductDetail()
	{
		// The reply object is cast to ImsJrProduct in onSuccess; updateUI runs before
		// updateSuccessView so the fields are filled before the content is shown.
		Call<ImsJrProduct> call = UtilHttpRequest.getIJrProductResources().FetchJrProductDetails(m_szId);
		UtilModel.FetchObject(JrProductDetailActivity.this, call, new ResultObjectCallBack()
		{
			@Override
			public void onSuccess(Object object)
			{
				updateUI((ImsJrProduct) object);
				updateSuccessView();
			}

			@Override
			public void onFailure(String msg)
			{
				updateErrorView();
			}
		});
	}

	// 更新界面
	private void updateUI(ImsJrProduct model)
	{
		if (model.pictureUrl!=null)
		{
			// A null pictureUrl adds nothing, so the banner list may stay empty and the handler
			// then leaves the page unchanged.
			m_listTemp.add(model.pictureUrl);
		}
		m_dots = new ArrayList<View>();
		// Dots and the ad container are shown only for more than one image; with one image or
		// none, the single header image is shown instead.
		if (m_listTemp.size() > 1)
		{
			m_layoutImageAd.setVisibility(View.VISIBLE);
			for (int i = 0; i < m_listTemp.size(); i++)
			{
				// Each dot comes from its own inflated layout; only the first is given the focused
				// background here, and updateImageDot sets the rest once a page is selected.
				View v_dot = LayoutInflater.from(this).inflate(R.layout.layout_dot, null);// 加载小点布局
				m_layoutDot.addView(v_dot);
				View view_dot = getViewById(v_dot, R.id.view_dot);
				if (i == 0)
				{
					view_dot.setBackgroundResource(R.drawable.dot_focused);// 默认放置第一个
				}
				view_dot.setTag(i);
				m_dots.add(view_dot);
			}
		}
		else
		{
			m_layoutImageAd.setVisibility(View.GONE);
			m_imageHead.setVisibility(View.VISIBLE);
		}
		// The adapter copies m_listTemp when it is built, so it must be created after the URLs
		// above are added.
		m_pageAdapter = new MyPageAdapter(this);// 放置页面
		m_imagePager.setAdapter(m_pageAdapter);
		m_textProductName.setText(model.base_Name);

		// Both ends must be present; a range from "5" to "8" is shown as 5%-8% after each value
		// passes through CMTool.subZeroAndDot, and if either end is missing the text is just
		// "%-%".
		if ((!StringUtils.isEmpty(model.interestRateFrom)) && (!(StringUtils.isEmpty(model.interestRateTo))))
		{
			m_textRate.setText(CMTool.subZeroAndDot(model.interestRateFrom) + "%-" + CMTool.subZeroAndDot(model.interestRateTo) + "%");
		}
		else
		{
			m_textRate.setText("%-" + "%");
		}

		if ((!StringUtils.isEmpty(model.loanAmountFrom)) && (!(StringUtils.isEmpty(model.loanAmountTo))))
		{
			// Amounts are shown in 万 units, for example 10 and 50 give 贷款额度：10万-50万.
			m_textLoanAmount.setText("贷款额度：" + CMTool.subZeroAndDot(model.loanAmountFrom) + "万" + "-" + CMTool.subZeroAndDot(model.loanAmountTo) + "万");
		}
		else
		{
			m_textLoanAmount.setText("贷款额度：-");
		}

		if ((!StringUtils.isEmpty(model.loanDeadlineFrom)) && (!(StringUtils.isEmpty(model.loanDeadlineTo))))
		{
			// Terms are shown in months, for example 6 and 36 give 贷款期限：6月-36月.
			m_textLoadDeadline.setText("贷款期限：" + CMTool.subZeroAndDot(model.loanDeadlineFrom) + "月" + "-" + CMTool.subZeroAndDot(model.loanDeadlineTo) + "月");
		}
		else
		{
			m_textLoadDeadline.setText("贷款期限：" + "-");
		}

		if (!StringUtils.isEmpty(model.guaranteeType))
		{
			m_textGuaranteeType.setText("担保方式：" + model.guaranteeType);
		}
		else
		{
			m_textGuaranteeType.setText("担保方式：暂无");
		}
		if (!StringUtils.isEmpty(model.guaranteeType))
		{
			m_textGuaranteeType.setText("担保方式：" + model.guaranteeType);
		}
		else
		{
			m_textGuaranteeType.setText("担保方式：暂无");
		}
		if (!StringUtils.isEmpty(model.orgName))
		{
			m_textOrgname.setText("金融机构：" + model.orgName);
		}
		else
		{
			m_textOrgname.setText("金融机构：");
		}
		if (!StringUtils.isEmpty(model.contactPerson))
		{
			m_textContactPhone.setText("联系人：" + model.contactPerson);
		}
		else
		{
			m_textContactPhone.setText("联系人：暂无");
		}
		if (!StringUtils.isEmpty(model.contactPhone))
		{
			m_textTelephone.setText(model.contactPhone);
		}
		else
		{
			m_textTelephone.setText("暂无");
		}
		if (!StringUtils.isEmpty(model.mobile))
		{
			m_textMobile.setText(model.mobile);
		}
		else
		{
			m_textMobile.setText("暂无");
		}
		m_model = model;
		// Loads pictureUrl into the header image, with R.mipmap.startup as the default image.
		ImageLoaderUtil.defaultImage(m_imageHead, model.pictureUrl, R.mipmap.startup);

		// setFragment must come after m_model is assigned above, because it reads the product text
		// from m_model.
		setFragment();
		updateFavorite();
	}

	// 设置Fragment
	private void setFragment()
	{

		m_layoutProductBeief.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Tab rows jump the content pager straight to their page; the highlight is then
				// updated by MyOnPageChangeListener, not here.
				m_viewPager.setCurrentItem(0);
			}
		});
		m_layoutProductFeature.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_viewPager.setCurrentItem(1);
			}
		});

		m_layoutSuitableUser.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_viewPager.setCurrentItem(2);
			}

		});

		m_layoutApplyCondition.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_viewPager.setCurrentItem(3);
			}
		});

		m_layoutSubmitFile.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_viewPager.setCurrentItem(4);
			}
		});

		Fragment fragment = null;
		Bundle dataBundle = null;
		fragment = new SpaceFragment();
		dataBundle = new Bundle();
		// Each page is a SpaceFragment that gets its text under the "brief" key, whichever field
		// of the model it holds.
		dataBundle.putString("brief", m_model.brief);
		fragment.setArguments(dataBundle);
		m_listFragment.add(fragment);

		fragment = new SpaceFragment();
		dataBundle = new Bundle();
		dataBundle.putString("brief", m_model.feature);
		fragment.setArguments(dataBundle);
		m_listFragment.add(fragment);

		fragment = new SpaceFragment();
		dataBundle = new Bundle();
		dataBundle.putString("brief", m_model.suitableUser);
		fragment.setArguments(dataBundle);
		m_listFragment.add(fragment);

		fragment = new SpaceFragment();
		dataBundle = new Bundle();
		dataBundle.putString("brief", m_model.applyCondition);
		fragment.setArguments(dataBundle);
		m_listFragment.add(fragment);

		fragment = new SpaceFragment();
		dataBundle = new Bundle();
		dataBundle.putString("brief", m_model.submissionMaterial);
		fragment.setArguments(dataBundle);
		m_listFragment.add(fragment);
		// The listener is set before the adapter, so later page changes update the tab highlight;
		// no highlight is applied here for the first page.
		m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		m_viewPager.setAdapter(fragmentPagerAdapter);
	}

	/**
	 * First resets all five tabs to the unselected color tvc6 with hidden underlines, then
	 * highlights only the tab for index; an index outside 0 to 4 leaves every tab unselected.
	 */
	private void setPageSelected(int index)
	{
		m_textProductBeief.setSelected(false);
		m_textProductBeief.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineProductBeief.setVisibility(View.INVISIBLE);
		m_lineProductBeief.setBackgroundColor(getResources().getColor(R.color.red));

		m_textProductFeature.setSelected(false);
		m_textProductFeature.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineProductFeature.setVisibility(View.INVISIBLE);
		m_lineProductFeature.setBackgroundColor(getResources().getColor(R.color.red));

		m_textSuitableUser.setSelected(false);
		m_textSuitableUser.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineSuitableUser.setVisibility(View.INVISIBLE);
		m_lineSuitableUser.setBackgroundColor(getResources().getColor(R.color.red));

		m_textApplyCondition.setSelected(false);
		m_textApplyCondition.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineApplyCondition.setVisibility(View.INVISIBLE);
		m_lineApplyCondition.setBackgroundColor(getResources().getColor(R.color.red));

		m_textSubmitFile.setSelected(false);
		m_textSubmitFile.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineSubmitFile.setVisibility(View.INVISIBLE);
		m_lineSubmitFile.setBackgroundColor(getResources().getColor(R.color.red));

		if (index == 0)
		{
			m_textProductBeief.setSelected(true);
			m_textProductBeief.setTextColor(getResources().getColor(R.color.red));
			m_lineProductBeief.setVisibility(View.VISIBLE);
			m_lineProductBeief.setBackgroundColor(getResources().getColor(R.color.red));
		}
		else if (index == 1)
		{
			m_textProductFeature.setSelected(true);
			m_textProductFeature.setTextColor(getResources().getColor(R.color.red));
			m_lineProductFeature.setVisibility(View.VISIBLE);
			m_lineProductFeature.setBackgroundColor(getResources().getColor(R.color.red));
		}
		else if (index == 2)
		{
			m_textSuitableUser.setSelected(true);
			m_textSuitableUser.setTextColor(getResources().getColor(R.color.red));
			m_lineSuitableUser.setVisibility(View.VISIBLE);
			m_lineSuitableUser.setBackgroundColor(getResources().getColor(R.color.red));
		}
		else if (index == 3)
		{
			m_textApplyCondition.setSelected(true);
			m_textApplyCondition.setTextColor(getResources().getColor(R.color.red));
			m_lineApplyCondition.setVisibility(View.VISIBLE);
			m_lineApplyCondition.setBackgroundColor(getResources().getColor(R.color.red));
		}
		else if (index == 4)
		{
			m_textSubmitFile.setSelected(true);
			m_textSubmitFile.setTextColor(getResources().getColor(R.color.red));
			m_lineSubmitFile.setVisibility(View.VISIBLE);
			m_lineSubmitFile.setBackgroundColor(getResources().getColor(R.color.red));
		}

	}

	@Override
	public void onBtnCancel()
	{
		// Returns the current favorite state under "m_bIsCollection" with RESULT_OK, so the
		// calling screen can update its own display when this one closes.
		Intent intent = new Intent();
		intent.putExtra("m_bIsCollection", m_bIsCollection);
		this.setResult(RESULT_OK, intent);
		super.onBtnCancel();
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		public MyOnPageChangeListener()
		{
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
			setPageSelected(arg0);
		}
	}

	/**
	 * Pages come straight from m_listFragment, so the page count and order are those set in
	 * setFragment.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter
	{
		public MyFragmentPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		/**
		 * 获得当前页面
		 */
		@Override
		public Fragment getItem(int index)
		{
			return m_listFragment.get(index);
		}

		/**
		 * 获得页面数量
		 */
		@Override
		public int getCount()
		{
			return m_listFragment.size();
		}
	}

	/**
	 * viewpager适配器
	 */
	public class MyPageAdapter extends PagerAdapter
	{
		// 显示图片参数
		private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.startup).showImageForEmptyUri(R.mipmap.startup).showImageOnFail(R.mipmap.startup).delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();

		/**
		 * One ImageView per banner URL, built once in the constructor and reused when the pager
		 * adds a page again.
		 */
		private List<View> list = new ArrayList<View>();

		/**
		 * Each URL is stored as its view's tag and read back in instantiateItem; the images load
		 * only when a page is created, not here.
		 */
		public MyPageAdapter(Context context)
		{
			for (String url : m_listTemp)
			{
				ImageView image = new ImageView(context);
				String imgUrl = url;
				try
				{
					image.setTag(imgUrl);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				list.add(image);
			}

		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// Works because instantiateItem returns the page view itself as the key object.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			ImageView v = (ImageView) list.get(position);
			// Loads with the options above: the startup image is shown while loading, for an empty
			// URI and on failure, results are cached in memory and on disk, and RGB_565 uses 2
			// bytes per pixel instead of 4.
			ImageLoaderUtil.displayImage(v, options, "" + v.getTag());
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Removes the view but keeps it in the list, so the same ImageView is added again when
			// its page comes back.
			container.removeView(list.get(position));
		}
	}

}
