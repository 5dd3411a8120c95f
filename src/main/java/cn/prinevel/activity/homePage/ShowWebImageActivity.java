/*
 * Splits the image_urls extra into a list and shows one full-screen ImageView per URL in a
 * ViewPager, starting at the clamped position extra. The page-change listener and the initial call
 * both go through UpdateTitle, so the title tracks the visible page. All data comes from the
 * intent, so setup finishes in initViews and loadData does nothing.
 */
package cn.prinevel.activity.homePage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看网页中的图片: 详情页正文里点中一张图片时打开。
 * 参数 image_urls 为页面中全部图片的地址(逗号分隔, 见 assets/imageload.js),
 * position 为点中的那一张的序号; 左右滑动切换, 标题显示"第几张/共几张"。
 */
public class ShowWebImageActivity extends BaseActivity {

    private List<String> m_listUrl = new ArrayList<String>();
    private int m_nPosition;
    private ViewPager m_pagerImage;

    @Override
    public int getMainLayout() {
        return R.layout.activity_show_web_image;
    }

    @Override
    protected void initVariables() {
        String szUrls = getIntent().getStringExtra("image_urls");
        if (szUrls != null) {
            // Entries are trimmed and blank ones dropped, so "a.jpg, ,b.jpg" gives two URLs.
            for (String szUrl : szUrls.split(",")) {
                if (szUrl.trim().length() > 0) {
                    m_listUrl.add(szUrl.trim());
                }
            }
        }
        m_nPosition = getIntent().getIntExtra("position", 0);
        // An out-of-range position falls back to the first page, as does any position when there
        // are no URLs.
        if (m_nPosition < 0 || m_nPosition >= m_listUrl.size()) {
            m_nPosition = 0;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // m_textBack comes from BaseActivity and is made visible on this page.
        m_textBack.setVisibility(View.VISIBLE);
        m_pagerImage = getViewById(R.id.pager_image);
        m_pagerImage.setAdapter(new ImagePagerAdapter());
        m_pagerImage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                UpdateTitle(position);
            }
        });
        // UpdateTitle is also called directly, because selecting the page that is already current
        // does not fire onPageSelected.
        m_pagerImage.setCurrentItem(m_nPosition);
        UpdateTitle(m_nPosition);
        updateSuccessView();
    }

    @Override
    protected void loadData() {
    }

    private void UpdateTitle(int position) {
        if (m_listUrl.isEmpty()) {
            setTitle("图片");
        } else {
            // The count is one-based, so position 1 of 5 shows "2/5".
            setTitle((position + 1) + "/" + m_listUrl.size());
        }
    }

    /**
     * 每页一张图片
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return m_listUrl.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Creates a fresh ImageView for each page the ViewPager asks for; destroyItem removes
            // it again.
            ImageView imageView = new ImageView(ShowWebImageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderUtil.defaultImage(imageView, m_listUrl.get(position));
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem; the object passed in is that ImageView.
            container.removeView((View) object);
        }
    }
}
