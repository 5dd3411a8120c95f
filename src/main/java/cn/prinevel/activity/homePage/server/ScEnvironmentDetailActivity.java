/*
 * Shows the detail page for one record fetched by the id passed in the launching intent under
 * "environmentid". loadData starts the request, and on success updateUI fills the header labels
 * and builds the picture carousel with its dots. It then calls setFragment, which creates four
 * SpaceFragment tabs from the model's text fields, and refreshes the favorite icon. The favorite
 * button sends add or delete requests only when the user is logged in; the replies set
 * m_bIsCollection, which is handed back to the caller in onBtnCancel. Between onResume and
 * onPause, a single-thread scheduler posts to the Handler every 3 seconds to advance the carousel.
 */
package cn.prinevel.activity.homePage.server;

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
import cn.prinevel.model.ImsScEnvironment;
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

public class ScEnvironmentDetailActivity extends BaseActivity {
    /**
     * Id of the shown record, read in initVariables and sent with the detail fetch and with both
     * favorite calls; it stays null if the extra is absent.
     */
    private String m_szId;

    private TextView m_textEnvironmentName, m_textLevel, m_textIndustry, m_textPosition, m_textType, m_textMobile,
            m_textTelehpone;

    private MyApplication m_application;
    protected ImageView m_imageHead;
    private ImageView m_imageFavorite;
    /**
     * Favorite state. It starts false, becomes true when an add reply is "ok" or "exist", and
     * false when a delete reply is "ok". It selects the icon in updateFavorite and is returned in
     * onBtnCancel.
     */
    private boolean m_bIsCollection;

    private TextView m_textEnvironmentBrief, m_textEnvironmentArea, m_textEnvironmentSet, m_textEnvironmentCompany;
    private ImageView m_lineEnvironmentBrief, m_lineEnvironmentArea, m_lineEnvironmentSet, m_lineEnvironmentCompany;
    private LinearLayout m_layoutEnvironmentBrief, m_layoutEnvironmentArea, m_layoutEnvironmentSet, m_layoutEnvironmentCompany;
    private ViewPager m_viewPager;
    /**
     * Filled by setFragment in the order brief, area, supporting, settled companies, so list index
     * 0 to 3 matches the tab clicks and the positions handled in setPageSelected.
     */
    private List<Fragment> m_listFragment = new ArrayList<>();
    /**
     * Assigned in updateUI just before setFragment, which reads its text fields, so that order
     * must be kept.
     */
    private ImsScEnvironment m_model;

    /* 图片轮播*/
    private MyPageAdapter m_pageAdapter;
    private ViewPager m_imagePager;
    /**
     * Picture URLs for the carousel. It is created in initVariables before any Handler message can
     * arrive, appended in updateUI, copied into views by the MyPageAdapter constructor, and its
     * size bounds the auto-advance index.
     */
    private ArrayList<String> m_listTemp;

    private LinearLayout m_layoutImageAd, m_layoutDot;
    /**
     * One dot view per carousel picture, built in updateUI only when there is more than one
     * picture; it is null before updateUI runs.
     */
    private List<View> m_dots;
    // 当前轮播页
    private int m_currentItem = 0;

    // 切换当前显示的图片
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Advances the carousel index with wrap-around: with three pictures it goes 0, 1, 2,
            // 0. With one picture (1 + 1) % 1 stays 0. With an empty list nothing changes.
            if (!m_listTemp.isEmpty()) {
                m_currentItem = (m_currentItem + 1) % m_listTemp.size();
                m_imagePager.setCurrentItem(m_currentItem);// 切换当前显示的图片
            }
        }
    };
    /**
     * A new executor is created in each onResume and shut down in each onPause, so one ticker runs
     * per visible period.
     */
    private ScheduledExecutorService m_scheduledExecutorService;

    @Override
    public int getMainLayout() {
        return R.layout.activity_scenvironment_detail;
    }

    @Override
    protected void initVariables() {
        m_szId = getIntent().getStringExtra("environmentid");

        // Kept for the login check and the session id sent with the favorite requests.
        m_application = (MyApplication) getApplication();
        m_listTemp = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("双创环境详情");
        m_imageHead = (ImageView) findViewById(R.id.image_bander);

        m_textEnvironmentName = (TextView) findViewById(R.id.text_envrionment_name);
        m_textLevel = (TextView) findViewById(R.id.text_level);
        m_textIndustry = (TextView) findViewById(R.id.text_industry);
        m_textPosition = (TextView) findViewById(R.id.text_position);
        m_textType = (TextView) findViewById(R.id.text_type);
        m_textMobile = (TextView) findViewById(R.id.text_mobile);
        m_textTelehpone = (TextView) findViewById(R.id.text_telephone);

        m_layoutEnvironmentBrief = (LinearLayout) findViewById(R.id.layout_environment_brief);
        m_textEnvironmentBrief = (TextView) findViewById(R.id.text_environment_brief);
        m_lineEnvironmentBrief = (ImageView) findViewById(R.id.line_environment_brief);
        m_layoutEnvironmentArea = (LinearLayout) findViewById(R.id.layout_environment_area);
        m_textEnvironmentArea = (TextView) findViewById(R.id.text_environment_area);
        m_lineEnvironmentArea = (ImageView) findViewById(R.id.line_environment_area);
        m_layoutEnvironmentSet = (LinearLayout) findViewById(R.id.layout_environment_set);
        m_textEnvironmentSet = (TextView) findViewById(R.id.text_environment_set);
        m_lineEnvironmentSet = (ImageView) findViewById(R.id.line_environment_set);
        m_layoutEnvironmentCompany = (LinearLayout) findViewById(R.id.layout_environment_company);
        m_textEnvironmentCompany = (TextView) findViewById(R.id.text_environment_company);
        m_lineEnvironmentCompany = (ImageView) findViewById(R.id.line_environment_company);
        m_viewPager = (ViewPager) getViewById(R.id.m_viewpager);

        m_imageFavorite = (ImageView) findViewById(R.id.image_favorite);
        // Three-way choice: when logged out it only opens the login screen; when already a
        // favorite it deletes; otherwise it adds. The icon changes only after the server replies,
        // not on the click itself.
        m_imageFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_application.IsLogin()) {
                    jumpActivity(new Intent(ScEnvironmentDetailActivity.this, LoginActvity.class));
                } else if (m_bIsCollection) {
                    DeleteFavorite();
                } else {
                    AddFavorite();
                }
            }
        });

        m_imagePager = (ViewPager) findViewById(R.id.viewpager_ad);
        m_layoutImageAd = (LinearLayout) getViewById(R.id.layout_image_ad);
        m_layoutDot = (LinearLayout) getViewById(R.id.layout_dot);
        // Keeps the dots and m_currentItem in step with manual swipes, so the next automatic tick
        // continues from the page the user chose.
        m_imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateImageDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The single banner image and the carousel container get the same sizing call, built from
        // 330 and 220 dp.
        CMTool.setHeightLinearLayout(this, m_imageHead, CMTool.dip2px(330), CMTool.dip2px(220), 1, 0);
        CMTool.setHeightLinearLayout(this, m_layoutImageAd, CMTool.dip2px(330), CMTool.dip2px(220), 1, 0);
    }

    /**
     * Marks the dot at position as focused and the rest as normal, then stores position as
     * m_currentItem. Example: with three dots and position 2, dots 0 and 1 get dot_normal, dot 2
     * gets dot_focused, and m_currentItem becomes 2. With no dots nothing changes.
     */
    private void updateImageDot(int position) {
        if (!StringUtils.isEmpty(m_dots)) {
            for (int i = 0; i < m_dots.size(); i++) {
                if (i == position) {
                    m_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    m_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
                }
            }
            m_currentItem = position;
        }

    }


    @Override
    protected void onResume() {
        // 当Activity显示出来后，每三秒钟切换一次图片显示
        m_scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // Fixed delay: the first run comes 3 seconds after resume, and each later run starts 3
        // seconds after the previous one finishes. Each run only posts a Handler message.
        m_scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 当Activity不可见的时候停止切换
        super.onPause();
        // A shut-down executor accepts no new tasks, which is why onResume builds a fresh one
        // instead of reusing this field.
        m_scheduledExecutorService.shutdown();
    }

    /**
     * Sends the record id and session id. Only a "ret" value of "ok" clears the flag and refreshes
     * the icon; any other reply, or onFailure, leaves the state unchanged.
     */
    private void DeleteFavorite() {
        IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
        Call<Object> call = iEntrepreneurResource.DelFavorite(m_szId, m_application.m_szSessionId);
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
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * A reply of "exist" is handled like "ok", so the flag ends up true whether the favorite was
     * just created or already on the server. Other replies and failures change nothing.
     */
    private void AddFavorite() {
        IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
        Call<Object> call = iEntrepreneurResource.AddFavorite(m_szId, "xmstartup", m_application.m_szSessionId);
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
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Called after each accepted add or delete reply and at the end of updateUI, so the icon
     * always follows m_bIsCollection.
     */
    public void updateFavorite() {
        if (m_bIsCollection) {
            m_imageFavorite.setImageResource(R.mipmap.icon_collect_true);
        } else {
            m_imageFavorite.setImageResource(R.mipmap.icon_collect);
        }
    }


    @Override
    protected void loadData() {
        FetchScEnvironmentDetail();
    }

    /**
     * On success the returned object is cast to ImsScEnvironment and rendered before the success
     * view is shown; on failure only the error view is shown.
     */
    private void FetchScEnvironmentDetail() {
        Call<ImsScEnvironment> call = UtilHttpRequest.getIScEnvironmentResources().FetchScEnvironmentDetails(m_szId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                updateUI((ImsScEnvironment) object);
                updateSuccessView();
            }

            @Override
            public void onFailure(String msg) {
                updateErrorView();
            }
        });
    }

    private void updateUI(ImsScEnvironment model) {

        // A null picture URL is skipped, so the list can stay empty and the carousel then has no
        // pages.
        if (model.pictureUrl != null) {
            m_listTemp.add(model.pictureUrl);
        }

        // Rebuilt on each call; dots are added only in the branch below.
        m_dots = new ArrayList<>();
        // The carousel and its dots are shown only with more than one picture, and dot 0 starts
        // focused to match page 0. With zero or one picture the carousel is hidden and the single
        // header image is shown instead.
        if (m_listTemp.size() > 1) {
            m_layoutImageAd.setVisibility(View.VISIBLE);
            for (int i = 0; i < m_listTemp.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_dot, null);
                m_layoutDot.addView(view);

                View dot = getViewById(view, R.id.view_dot);
                if (i == 0) {
                    dot.setBackgroundResource(R.drawable.dot_focused);
                }
                // The tag holds the dot's index within the carousel.
                dot.setTag(i);
                m_dots.add(dot);
            }
        } else {
            m_layoutImageAd.setVisibility(View.GONE);
            m_imageHead.setVisibility(View.VISIBLE);
        }
        //轮播
        m_pageAdapter = new MyPageAdapter(this);
        m_imagePager.setAdapter(m_pageAdapter);

        m_textEnvironmentName.setText(model.base_Name);
        // Each of the four labels shows its prefix followed by the value, or by 暂无 when the value
        // is empty.
        if (!StringUtils.isEmpty(model.level)) {
            m_textLevel.setText("级别：" + model.level);
        } else {
            m_textLevel.setText("级别：暂无");
        }

        if (!StringUtils.isEmpty(model.industry)) {
            m_textIndustry.setText("产业：" + model.industry);
        } else {
            m_textIndustry.setText("产业：暂无");
        }

        if (!StringUtils.isEmpty(model.region)) {
            m_textPosition.setText("区位：" + model.region);
        } else {
            m_textPosition.setText("区位：暂无");
        }
        if (!StringUtils.isEmpty(model.type)) {
            m_textType.setText("类型：" + model.type);
        } else {
            m_textType.setText("类型：暂无");
        }
        m_model = model;
        m_textMobile.setText(model.mobile);
        m_textTelehpone.setText(model.phone);
        // The header image loads the same picture URL, with the startup drawable as the default.
        ImageLoaderUtil.defaultImage(m_imageHead, model.pictureUrl, R.mipmap.startup);

        setFragment();
        updateFavorite();
    }


    /**
     * Wires the four tab layouts to pages 0 to 3, creates one SpaceFragment per model text field,
     * and then installs the page listener and adapter. It needs m_model to be set already.
     */
    private void setFragment() {

        m_layoutEnvironmentBrief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(0);
            }
        });
        m_layoutEnvironmentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(1);
            }
        });
        m_layoutEnvironmentSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(2);
            }
        });
        m_layoutEnvironmentCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewPager.setCurrentItem(3);
            }
        });
        // 简介
        SpaceFragment spaceFragment = new SpaceFragment();
        Bundle bundle = new Bundle();
        // All four fragments use the same "brief" key, so SpaceFragment reads one key and only the
        // value differs by tab.
        bundle.putString("brief", m_model.introduction);
        spaceFragment.setArguments(bundle); // Fragment传值
        m_listFragment.add(spaceFragment);
        // 区位
        SpaceFragment spaceFragmentArea = new SpaceFragment();
        Bundle bundleArea = new Bundle();
        bundleArea.putString("brief", m_model.position);
        spaceFragmentArea.setArguments(bundleArea); // Fragment传值
        m_listFragment.add(spaceFragmentArea);
        // 配套
        SpaceFragment spaceFragmentSet = new SpaceFragment();
        Bundle bundleSet = new Bundle();
        bundleSet.putString("brief", m_model.supporting);
        spaceFragmentSet.setArguments(bundleSet); // Fragment传值
        m_listFragment.add(spaceFragmentSet);
        // 入驻企业
        SpaceFragment spaceFragmentCompany = new SpaceFragment();
        Bundle bundleCompany = new Bundle();
        bundleCompany.putString("brief", m_model.settledCompany);
        spaceFragmentCompany.setArguments(bundleCompany); // Fragment传值
        m_listFragment.add(spaceFragmentCompany);


        // Page changes go to setPageSelected, which restyles the tab row to match the shown
        // fragment.
        m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewPager.setAdapter(fragmentPagerAdapter);
    }

    /**
     * Serves fragments straight from m_listFragment by position, and the page count follows that
     * list's size.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return m_listFragment.get(position);
        }

        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }

    /**
     * viewPage页面改变监听
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * First resets all four tabs to unselected (tvc6 text colour, line hidden), then highlights
     * the one at position. Example: position 2 turns the supporting tab's text red and shows its
     * red line. A position outside 0 to 3 leaves every tab unselected.
     */
    private void setPageSelected(int position) {
        m_textEnvironmentBrief.setSelected(false);
        m_textEnvironmentBrief.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineEnvironmentBrief.setVisibility(View.INVISIBLE);
        m_lineEnvironmentBrief.setBackgroundColor(getResources().getColor(R.color.red));

        m_textEnvironmentArea.setSelected(false);
        m_textEnvironmentArea.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineEnvironmentArea.setVisibility(View.INVISIBLE);
        m_lineEnvironmentArea.setBackgroundColor(getResources().getColor(R.color.red));

        m_textEnvironmentSet.setSelected(false);
        m_textEnvironmentSet.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineEnvironmentSet.setVisibility(View.INVISIBLE);
        m_lineEnvironmentSet.setBackgroundColor(getResources().getColor(R.color.red));

        m_textEnvironmentCompany.setSelected(false);
        m_textEnvironmentCompany.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineEnvironmentCompany.setVisibility(View.INVISIBLE);
        m_lineEnvironmentCompany.setBackgroundColor(getResources().getColor(R.color.red));
        if (position == 0) {
            m_textEnvironmentBrief.setSelected(true);
            m_textEnvironmentBrief.setTextColor(getResources().getColor(R.color.red));
            m_lineEnvironmentBrief.setVisibility(View.VISIBLE);
            m_lineEnvironmentBrief.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 1) {
            m_textEnvironmentArea.setSelected(true);
            m_textEnvironmentArea.setTextColor(getResources().getColor(R.color.red));
            m_lineEnvironmentArea.setVisibility(View.VISIBLE);
            m_lineEnvironmentArea.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 2) {
            m_textEnvironmentSet.setSelected(true);
            m_textEnvironmentSet.setTextColor(getResources().getColor(R.color.red));
            m_lineEnvironmentSet.setVisibility(View.VISIBLE);
            m_lineEnvironmentSet.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 3) {
            m_textEnvironmentCompany.setSelected(true);
            m_textEnvironmentCompany.setTextColor(getResources().getColor(R.color.red));
            m_lineEnvironmentCompany.setVisibility(View.VISIBLE);
            m_lineEnvironmentCompany.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }


    /**
     * 图片广告适配器
     */
    public class MyPageAdapter extends PagerAdapter {
        /**
         * The startup drawable is shown while loading, for an empty URI, and on a load failure.
         * Images are cached in memory and on disk and decoded as RGB_565.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.startup) // 设置图片加载期间显示的图片
                .showImageForEmptyUri(R.mipmap.startup)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.startup) // 设置图片加载/解码过程中错误时候显示的图片
                .delayBeforeLoading(0)// int delayInMillis为你设置的下载前的延迟时间
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        /**
         * Pages in m_listTemp order, built once in the constructor and reused each time a page is
         * instantiated or destroyed.
         */
        private List<View> list = new ArrayList<View>();

        public MyPageAdapter(Context context) {
            super();
            // The URL is stored as the view's tag and read back in instantiateItem when the page
            // is actually shown.
            for (String image : m_listTemp) {
                ImageView iv = new ImageView(context);
                String imgUrl = image;
                try {
                    iv.setTag(imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                list.add(iv);
            }
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView v = (ImageView) list.get(position);
            // Loading starts only when the page is instantiated, not when the adapter is built.
            ImageLoaderUtil.displayImage(v, options, "" + v.getTag());
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The view is only detached from the container; it stays in list so the same ImageView
            // is added again later.
            container.removeView(list.get(position));
        }

    }

    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            synchronized (m_viewPager) {
                try {
                    // This runs on the scheduler thread, so the index change and the page change
                    // are posted to the Handler and applied on the thread that created the
                    // Handler, the one that constructed the activity.
                    handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

    }

    /**
     * Puts the favorite state into the result under "m_bIsCollection" with RESULT_OK before the
     * base cancel handling runs, so the caller can read whether the record ended up as a favorite.
     */
    @Override
    public void onBtnCancel() {
        Intent intent = new Intent();
        intent.putExtra("m_bIsCollection", m_bIsCollection);
        setResult(RESULT_OK,intent);
        super.onBtnCancel();
    }
}
