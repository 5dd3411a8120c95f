/*
 * Shows one talent's details. loadData fetches the record by the scid extra, and updateUI fills
 * the text views, the header image, a picture pager with dots and a one-page fragment pager
 * holding the content. While the activity is resumed, a background executor fires every three
 * seconds and posts to a main-thread handler, which advances the picture pager. Swipes update
 * m_currentItem through updateImageDot, so the timer continues from the page the user chose. The
 * favorite button sends users who are not logged in to login; otherwise it adds or deletes a
 * favorite and repaints the icon from m_bIsCollection, which is returned to the caller when the
 * activity is cancelled.
 */
package cn.prinevel.activity.homePage.talent;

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
import cn.prinevel.model.ImsRcTalent;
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

public class ScRcTalentDetailActivity extends BaseActivity {
    protected ImageView m_imageHead;
    private ImsRcTalent m_model;
    /**
     * Favorite state shown by the icon. It starts false and changes only after the server confirms
     * an add or a delete.
     */
    private boolean m_bIsCollection;
    private MyApplication m_application;

    /**
     * Both ids come from the same scid extra: m_strScId keys the detail fetch and m_szId keys the
     * favorite calls.
     */
    private String m_strScId;
    private ImageView m_imageFavorite;
    private String m_szId;

    private String m_strTag;
    private TextView m_textCompany;
    private TextView m_textName;
    private TextView m_textType;
    private TextView m_textScrwContent;
    private TextView m_textLevel;
    private ViewPager m_viewPager;
    /**
     * Backing list for the fragment pager; setFragment appends to it.
     */
    private List<Fragment> m_listFragment = new ArrayList<Fragment>();

    private ViewPager m_imagePager;
    private ScheduledExecutorService m_scheduledExecutorService;
    /**
     * Picture URLs for the image pager. updateUI appends the record's pictureUrl, and both the
     * adapter and the handler's wrap-around take their size from this list.
     */
    private ArrayList<String> m_listTemp;
    private MyPageAdapter m_pageAdapter;
    private LinearLayout m_layoutDot;
    private List<View> m_dots;
    /**
     * Index of the picture shown. updateImageDot sets it on swipes and the handler sets it on
     * auto-advance; both run on the UI thread.
     */
    private int m_currentItem;
    private LinearLayout m_layoutImageAd;

    @Override
    public int getMainLayout() {
        return R.layout.activity_rctalent_detail;
    }

    @Override
    protected void initVariables() {
        m_szId = getIntent().getStringExtra("scid");
        m_strScId = getIntent().getStringExtra("scid");
        m_strTag = getIntent().getStringExtra("tag");
        m_application = (MyApplication) getApplication();
        m_listTemp = new ArrayList<String>();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("双创人才详情");
        m_imageHead=(ImageView)findViewById(R.id.image_bander);
        m_textName = (TextView) findViewById(R.id.text_scrc_name);
        m_textCompany = (TextView) findViewById(R.id.text_company);
        m_textType = (TextView) findViewById(R.id.text_type);
        m_textLevel = (TextView) findViewById(R.id.text_scrc_level);
        m_textScrwContent = (TextView) findViewById(R.id.text_scrw_content);
        m_viewPager = getViewById(R.id.m_viewpager);

        m_imageFavorite = (ImageView) findViewById(R.id.image_favorite);

        // A user who is not logged in goes to login. Otherwise the current m_bIsCollection chooses
        // between delete and add, and the icon changes only once the request succeeds.
        findViewById(R.id.layout_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!m_application.IsLogin()) {
                    jumpActivity(new Intent(ScRcTalentDetailActivity.this, LoginActvity.class));
                } else {
                    if (m_bIsCollection) {
                        DeleteFavorite();
                    } else {
                        AddFavorite();
                    }
                }
            }
        });
        m_imagePager=(ViewPager)findViewById(R.id.viewpager_ad);
        m_layoutImageAd=getViewById(R.id.layout_image_ad);
        m_layoutDot=getViewById(R.id.layout_dot);
        // Keeps the dots and m_currentItem in step with both swipes and timed advances, since
        // setCurrentItem also reaches onPageSelected.
        m_imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                updateImageDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The header image and the picture strip get identical sizing arguments, so whichever one
        // is visible fills the same area.
        CMTool.setHeightLinearLayout(this,m_imageHead,CMTool.dip2px(280),CMTool.dip2px(170),1,0);
        CMTool.setHeightLinearLayout(this,m_layoutImageAd,CMTool.dip2px(280),CMTool.dip2px(170),1,0);
    }
    private void updateImageDot(int position) {
        // Nothing is recoloured until updateUI has built dots. With 3 dots and position 1, dot 1
        // gets dot_focused and dots 0 and 2 get dot_normal.
        if(!StringUtils.isEmpty(m_dots)) {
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
        // A new executor is created on each resume because onPause shuts the previous one down,
        // and a shut-down executor accepts no more tasks. With a fixed delay, the first run comes
        // after 3 s and each later run 3 s after the previous one ends.
        m_scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        m_scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer so no page advances are posted while the activity is not in front.
        m_scheduledExecutorService.shutdown();
    }

    private void DeleteFavorite() {
        IEntrepreneurResource service = UtilHttpRequest.getIEntrepreneurResource();
        Call<Object> call = service.DelFavorite(m_szId, m_application.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null) {
                    // Only an "ok" reply clears the flag. Any other reply, or a failure, leaves
                    // the icon as it is.
                    if (map.get("ret").equals("ok")) {
                        m_bIsCollection = false;
                        updateFavorite();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    private void AddFavorite() {
        IEntrepreneurResource service = UtilHttpRequest.getIEntrepreneurResource();
        Call<Object> call = service.AddFavorite(m_szId, "xmstartup", m_application.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {

            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null) {
                    String status = map.get("ret");
                    if (status.equals("ok")) {
                        m_bIsCollection = true;
                        updateFavorite();
                    } else {
                        // An "exist" reply means the item was already a favorite, so it is handled
                        // like a successful add.
                        if (status.equals("exist")) {
                            m_bIsCollection = true;
                            updateFavorite();
                        }

                    }

                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Picks the filled or empty icon from m_bIsCollection; call it after changing that flag.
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
        FetchRcTalentDetail();
    }

    private void FetchRcTalentDetail() {
        Call<ImsRcTalent> call = UtilHttpRequest.getIScRcTalentResources().FetchScRcTalentDetails(m_strScId);
        // On success the screen is filled first and then switched to the content state; on failure
        // the error state is shown.
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object t) {
                ImsRcTalent model = (ImsRcTalent) t;
                updateUI(model);
                updateSuccessView();
            }

            @Override
            public void onFailure(String errorMsg) {
                updateErrorView();
            }
        });
    }

    private void updateUI(ImsRcTalent model) {
        // Appends rather than replaces, so m_listTemp grows by one entry per successful fetch.
        // With one URL, as after the first fetch, the strip is hidden and the header image is
        // shown. With two or more, one dot is inflated per URL and the first is focused.
        m_listTemp.add(model.pictureUrl);
        m_dots = new ArrayList<View>();
        if (m_listTemp.size() > 1) {
            m_layoutImageAd.setVisibility(View.VISIBLE);
            for (int i = 0; i < m_listTemp.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_dot, null);
                m_layoutDot.addView(view);
                View dot = getViewById(view, R.id.view_dot);
                // Only dot 0 gets an explicit background here; the rest keep the one from the dot
                // layout until updateImageDot runs.
                if (i == 0) {
                    dot.setBackgroundResource(R.drawable.dot_focused);
                }
                dot.setTag(i);
                m_dots.add(dot);
            }
        }else {
            m_layoutImageAd.setVisibility(View.GONE);
            m_imageHead.setVisibility(View.VISIBLE);
        }
        // A fresh adapter is needed because MyPageAdapter builds its views from m_listTemp when
        // constructed and does not follow later changes.
        m_pageAdapter = new MyPageAdapter(this);
        m_imagePager.setAdapter(m_pageAdapter);

        m_textName.setText(model.base_Name);
        // A missing unit or type shows the "暂无" placeholder instead of the text null.
        m_textCompany.setText("工作单位：" + (model.workUnit == null ? "暂无" : model.workUnit));
        m_textLevel.setText(model.position);
        m_textType.setText("人才类型：" + (model.type == null ? "暂无" : model.type));
        // Must be set before setFragment, which reads m_model.szContent.
        m_model=model;
        ImageLoaderUtil.defaultImage(m_imageHead,model.pictureUrl,R.mipmap.startup);
        setFragment();
    }

    private void setFragment() {
        // The content text reaches SpaceFragment under the "brief" argument key.
        Fragment spaceFragment = new SpaceFragment();
        Bundle args3 = new Bundle();
        args3.putString("brief", m_model.szContent);
        spaceFragment.setArguments(args3);
        m_listFragment.add(spaceFragment);
        m_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager());
        m_viewPager.setAdapter(adapter);
    }

    @Override
    public void onBtnCancel() {
        // Returns the final favorite state with RESULT_OK, so the caller can update its own view
        // of this item.
        Intent intent=new Intent();
        intent.putExtra("m_bIsCollection",m_bIsCollection);
        setResult(RESULT_OK,intent);
        super.onBtnCancel();
    }

    /**
     * Serves fragments from m_listFragment by position; its count follows the size of that list.
     */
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
     * Registered on the fragment pager; each of its callbacks is empty.
     */
    class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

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

    public class MyPageAdapter extends PagerAdapter {
        /**
         * Shows the startup image while loading, for an empty URL and on failure. Images are
         * cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel
         * instead of the four of ARGB_8888.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.startup)
                .showImageForEmptyUri(R.mipmap.startup).showImageOnFail(R.mipmap.startup)
                .delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        private List<View> list = new ArrayList<View>();
        public MyPageAdapter(Context context) {
            // Builds one ImageView per URL up front and keeps the URL in the view's tag; the
            // picture itself is loaded only when the page is instantiated.
            for (String image : m_listTemp) {
                ImageView view = new ImageView(context);
                String imgUrl = image;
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
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup p_Container, int p_Position) {
            // Reuses the prebuilt view for this position, starts the load from its tag turned into
            // a String, and attaches the view to the pager.
            ImageView v = (ImageView) list.get(p_Position);
            ImageLoaderUtil.displayImage(v, options, (v.getTag()) + "");
            p_Container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in list, so the same view is reused if the page is
            // shown again.
            container.removeView(list.get(position));
        }
    }

    // Posts the image pager advance to the UI thread via the handler
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            synchronized(m_viewPager) {
                try {
                    // This runs on the executor thread. The index and page change are only posted
                    // here, because they are touched only on the UI thread.
                    handler.obtainMessage().sendToTarget();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so it handles messages on the
     * main looper, where the views may be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Wraps to the first picture: with 3 URLs, index 2 becomes 0. With no URLs nothing
            // changes.
            if (m_listTemp.isEmpty()) {
                return;
            }
            // Advances from m_currentItem when the message is handled, so a swipe made in between
            // wins.
            m_currentItem = (m_currentItem + 1) % m_listTemp.size();
            m_imagePager.setCurrentItem(m_currentItem);
        }
    };
}
