/*
 * Shows the detail screen for one talent entry: it reads two ids from the launching intent,
 * fetches the entry over HTTP, then fills the name and type text, the header image, an
 * auto-scrolling image pager with dot indicators, and a one-page fragment pager holding the
 * entry's content. A favorite toggle sends add or delete requests keyed by the other id, or opens
 * login when no user is logged in, and the final favorite state goes back to the caller as the
 * activity result. While the screen is resumed, a background scheduler moves the image pager on
 * every three seconds through a main-thread handler, sharing m_currentItem with the page listener
 * under a lock on m_viewPager.
 */
package cn.prinevel.activity.homePage.information;

import android.app.Activity;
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

public class ScTalentDetailActivity extends BaseActivity {

    /**
     * Entry id sent with the add and delete favorite requests; it is separate from m_strScId,
     * which is used only to fetch the details.
     */
    private String m_szId;
    private String m_strScId;
    protected ImageView m_imageHead;
    private MyApplication m_application;
    private TextView m_textName, m_textWorkCompany, m_textTalentType;
    private ImageView m_imageFavorite;
    private ViewPager m_viewPager;
    private List<Fragment> m_listFragment = new ArrayList<>();
    private ImsScShow m_model;
    private LinearLayout m_layoutDot, m_layoutImageAd;
    /**
     * Image URLs for the image pager; MyPageAdapter builds one page per entry, and the auto-scroll
     * task wraps its index by this list's size.
     */
    private ArrayList<String> m_listTemp;
    private List<View> m_dots;
    /**
     * Index of the image page to show next; written by the scheduler thread and by the page
     * listener on the main thread, so both writes happen while holding the m_viewPager lock.
     */
    private volatile int m_currentItem;
    /**
     * Whether the entry is currently favorited; it drives the star icon and is returned to the
     * caller in onBtnCancel.
     */
    private boolean m_bIsCollection;
    private MyPageAdapter m_pageAdapter;
    private ViewPager m_imagePager;
    private ScheduledExecutorService m_scheduledExecutorService;

    @Override
    public int getMainLayout() {
        return R.layout.activity_sc_talent;
    }

    @Override
    protected void initVariables() {
        m_szId = getIntent().getStringExtra("id");
        m_strScId = getIntent().getStringExtra("scid");
        m_application = (MyApplication) getApplication();
        m_listTemp = new ArrayList<>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("双创人才详情");
        m_imageHead = (ImageView) findViewById(R.id.image_bander);
        m_textName = (TextView) findViewById(R.id.financing_name);
        m_textWorkCompany = (TextView) findViewById(R.id.text_work_company);
        m_textTalentType = (TextView) findViewById(R.id.text_talent_type);
        m_viewPager = (ViewPager) getViewById(R.id.m_viewpager);
        m_imageFavorite = (ImageView) findViewById(R.id.image_favorite);
        findViewById(R.id.layout_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!m_application.IsLogin()) {
                    jumpActivity(new Intent(ScTalentDetailActivity.this, LoginActvity.class));
                } else {
                    // The current state picks the request, so one tap toggles; the flag itself
                    // changes only after the server answers.
                    if (m_bIsCollection)
                        DeleteFavorite();
                    else
                        AddFavorite();
                }
            }
        });
        //添加广告替换顶部图片
        // =================== 序列的广告齐刷刷 ===================
        m_imagePager = (ViewPager) findViewById(R.id.viewpager_ad);
        m_layoutImageAd = (LinearLayout) getViewById(R.id.layout_image_ad);
        m_layoutDot = (LinearLayout) getViewById(R.id.layout_dot);
        m_imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateImageDot(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The header image and the ad area get the same sizing call, so either one fills the same
        // space when the other is hidden.
        CMTool.setHeightLinearLayout(this, m_imageHead, CMTool.dip2px(330), CMTool.dip2px(220), (float) 1.0, 0);
        CMTool.setHeightLinearLayout(this, m_layoutImageAd, CMTool.dip2px(330), CMTool.dip2px(220), (float) 1.0, 0);
    }

    // =================== 更新当前点 ===================
    private void updateImageDot(int position) {
        // Does nothing until updateUI has built the dots, which happens only when there is more
        // than one image.
        if (!StringUtils.isEmpty(m_dots)) {
            for (int i = 0; i < m_dots.size(); i++) {
                if (i == position)
                    m_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                else
                    m_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
            }
            // Taking the same lock as ViewPagerTask stops a manual swipe and a timed step from
            // interleaving their writes, so the next timed step continues from the page the user
            // picked.
            synchronized (m_viewPager) {
                m_currentItem = position;
            }
        }
    }

    @Override
    protected void onResume() {
        //当Activity调用onResume时城singleThreadExecutor调度首次任务延迟3秒后时切换，以后每间隔3秒切换一次动画
        m_scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // Fixed delay: the first step runs 3 s after resume, and each later step runs 3 s after
        // the previous one ends. A new executor is created on every resume because onPause shuts
        // the old one down, and a shut-down executor cannot be reused.
        m_scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
        super.onResume();
    }

    //当前Activity不显示时，则不进行切换
    @Override
    protected void onPause() {
        super.onPause();
        m_scheduledExecutorService.shutdown();
    }

    private void AddFavorite() {
        // The entry id and session id identify what to favorite and for whom; "xmstartup" is
        // passed as the favorite category.
        Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().AddFavorite(m_szId, "xmstartup", m_application.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null) {
                    String szRet = map.get("ret");
                    // Both "ok" and "exist" mean the entry is now in the favorites, so both set
                    // the flag and refresh the icon; any other reply leaves the state unchanged.
                    if (szRet.equals("ok")) {
                        m_bIsCollection = true;
                        updateFavorite();
                    } else if (szRet.equals("exist")) {
                        m_bIsCollection = true;
                        updateFavorite();
                    }
                }
            }

            @Override
            public void onFailure(String string) {

            }
        });
    }

    private void DeleteFavorite() {
        Call<Object> call = UtilHttpRequest.getIEntrepreneurResource().DelFavorite(m_szId, m_application.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null) {
                    String szRet = map.get("ret");
                    // Only an "ok" reply clears the flag; any other reply keeps the icon showing
                    // the entry as favorited.
                    if (szRet.equals("ok")) {
                        m_bIsCollection = false;
                        updateFavorite();
                    }
                }
            }

            @Override
            public void onFailure(String string) {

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

    // BP.获取双创人才详情
    private void FetchScTalentDetail() {
        // The details request uses the "scid" extra; on success the UI is filled before the
        // success view is shown, and on failure only the error view appears.
        Call<ImsScShow> call = UtilHttpRequest.getIScShowResources().FetchScShowDetails(m_strScId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                updateUI((ImsScShow) obj);
                updateSuccessView();
            }

            @Override
            public void onFailure(String string) {
                updateErrorView();
            }
        });
    }

    // 刷新界面
    private void updateUI(ImsScShow model) {
        // Each call appends one URL, so the dots and the image pager appear only once more than
        // one URL has been collected.
        m_listTemp.add(model.pictureUrl);
        m_dots = new ArrayList<>();
        if (m_listTemp.size() > 1) {
            m_layoutImageAd.setVisibility(View.VISIBLE);
            for (int i = 0; i < m_listTemp.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_dot, null);
                m_layoutDot.addView(view);
                View dot_view = getViewById(view, R.id.view_dot);
                // Only the first dot starts out focused, which matches the pager's starting page
                // 0; later changes come through updateImageDot.
                if (i == 0)
                    dot_view.setBackgroundResource(R.drawable.dot_focused);
                dot_view.setTag(i);
                m_dots.add(dot_view);
            }
        } else {
            m_layoutImageAd.setVisibility(View.GONE);
            m_imageHead.setVisibility(View.VISIBLE);
        }
        // The adapter copies m_listTemp into views when it is built, so it must be created after
        // the URL has been added above.
        m_pageAdapter = new MyPageAdapter(this);
        m_imagePager.setAdapter(m_pageAdapter);
        m_textName.setText(model.base_Name);
        m_textTalentType.setText("人才类型：" + (model.type == null ? "暂无" : model.type));
        // m_model must be set before setFragment, which reads szContent from it.
        m_model = model;
        ImageLoaderUtil.defaultImage(m_imageHead, model.pictureUrl, R.mipmap.startup);
        setFragment();
        updateFavorite();
    }

    // BP.设置Fragment
    private void setFragment() {
        Fragment fragment = new SpaceFragment();
        Bundle bundle = new Bundle();
        // SpaceFragment gets the entry's content under the "brief" argument key.
        bundle.putString("brief", m_model.szContent);
        fragment.setArguments(bundle);
        // Each call adds one more fragment to the shared list that MyFragmentPagerAdapter reads
        // its pages and count from.
        m_listFragment.add(fragment);
        m_viewPager.setOnPageChangeListener(new MyPageChangeListener());
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewPager.setAdapter(pagerAdapter);
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }
    }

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

    @Override
    public void onBtnCancel() {
        // Sends the favorite flag back under the key "m_bIsCollection" so the caller can update
        // its own list after this screen closes.
        Intent intent = new Intent();
        intent.putExtra("m_bIsCollection", m_bIsCollection);
        setResult(Activity.RESULT_OK, intent);
        super.onBtnCancel();

    }

    // =================== 序列的广告齐刷刷 ===================
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            synchronized (m_viewPager) {
                try {
                    // Moves forward one page and wraps around, for example with 3 images, page 2
                    // becomes (2+1)%3 = 0. With an empty list, the modulo by zero throws, and the
                    // catch absorbs it so that this scheduled run ends quietly.
                    m_currentItem = (m_currentItem + 1) % m_listTemp.size();
                    // The page change itself is sent to the handler because ViewPager may only be
                    // changed on the main thread, and this runs on the scheduler thread.
                    handler.obtainMessage().sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created while the activity is being built on the main thread, so handleMessage runs there
     * and can move the image pager to the index the task stored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            m_imagePager.setCurrentItem(m_currentItem);
        }
    };

    public class MyPageAdapter extends PagerAdapter {

        //DisplayImageOptions为图片加载的配置
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.startup)
                .showImageForEmptyUri(R.mipmap.startup)
                .showImageOnFail(R.mipmap.startup)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        /**
         * One ImageView per URL, made once and kept, so instantiateItem and destroyItem add and
         * remove the same view objects each time a page comes back into use.
         */
        private List<View> list = new ArrayList<>();

        // 为每个图片地址创建一个页卡
        public MyPageAdapter(Context context) {

            for (String image : m_listTemp) {
                ImageView memberPageView = new ImageView(context);
                try {
                    String imgUrl = image;
                    // The URL is stored as the view's tag; the image is loaded from it only when
                    // the page is instantiated.
                    memberPageView.setTag(imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                memberPageView.setScaleType(ImageView.ScaleType.FIT_XY);
                list.add(memberPageView);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView v = (ImageView) list.get(position);
            // The tag is turned back into the URL string and loaded with the placeholder and
            // caching options above before the view is attached.
            ImageLoaderUtil.displayImage(v, options, v.getTag() + "");
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the kept view for this position without dropping it from the list, so it can
            // be attached again later.
            container.removeView(list.get(position));
        }
    }
}
