/*
 * Hosts two news lists in a ViewPager under a two-tab header, with a search icon in the title bar.
 * Tab clicks move the pager, and the page-change listener restyles the tabs, so both input paths
 * meet in setPageSelected. The fragment list is built once in initViews and served by index
 * through the pager adapter, so tab order, page order and list order must stay the same. loadData
 * is empty, so this activity itself fetches nothing.
 */
package cn.prinevel.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.activity.homePage.SearchActivity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.viewModel.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策通
 *    1、政策快讯(NewsPolicyFragment)
 *    2、申报快讯(NewsDeclareFragment)
 * 页签、ViewPager 位置与 m_listFragment 的顺序一致: 0 政策快讯, 1 申报快讯。
 */
public class PolicyActivity extends BaseActivity {

    private LinearLayout m_layoutPolicyNews;
    private TextView m_textPolicyNews;
    private ImageView m_linePolicyNews;

    private LinearLayout m_layoutPolicyDeclare;
    private TextView m_textPolicyDeclare;
    private ImageView m_linePolicyDeclare;

    /**
     * Holds exactly two entries after initViews; the adapter reads it by page index.
     */
    private List<Fragment> m_listFragment = new ArrayList<Fragment>();
    private ViewPager m_mViewpager;

    @Override
    public int getMainLayout() {
        return R.layout.activity_policy;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 标题栏右侧搜索图标, 点击走 action_Right1Image
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_search);
        // The content view is shown at once because this page has nothing of its own to load.
        updateSuccessView();
        m_textTitle.setText("政策通");
        m_textBack.setVisibility(View.VISIBLE);

        m_layoutPolicyNews = (LinearLayout) findViewById(R.id.layout_policy_news);
        m_textPolicyNews = (TextView) findViewById(R.id.text_policy_news);
        m_linePolicyNews = (ImageView) findViewById(R.id.line_policy_news);

        m_layoutPolicyDeclare = (LinearLayout) findViewById(R.id.layout_policy_declare);
        m_textPolicyDeclare = (TextView) findViewById(R.id.text_policy_declare);
        m_linePolicyDeclare = (ImageView) findViewById(R.id.line_policy_declare);

        m_mViewpager = (ViewPager) findViewById(R.id.m_viewpager);

        m_layoutPolicyNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the pager is moved here; the tab styling follows through onPageSelected.
                m_mViewpager.setCurrentItem(0);
            }
        });
        m_layoutPolicyDeclare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(1);
            }
        });

        // 添加顺序即页码: 0 政策快讯, 1 申报快讯
        Fragment fragmentPolicy = new NewsPolicyFragment();
        Bundle bundle = new Bundle();
        // Only the first page gets a type argument; the second fragment is created without
        // arguments.
        bundle.putString("type", "政策快讯");
        fragmentPolicy.setArguments(bundle);
        m_listFragment.add(fragmentPolicy);

        Fragment fragmentDeclare = new NewsDeclareFragment();
        m_listFragment.add(fragmentDeclare);

        // The listener is attached before the adapter, so every page selection from then on
        // restyles the tabs.
        m_mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_mViewpager.setAdapter(adapter);
        // 默认选中政策快讯
        m_layoutPolicyNews.performClick();
        // Called directly as well, because the pager already starts on page 0 and selecting it
        // again is not relied on to raise onPageSelected.
        setPageSelected(0);
    }

    @Override
    protected void loadData() {
    }

    /**
     * 搜索: 打开 SearchActivity, 类型为政策搜索
     */
    @Override
    public void action_Right1Image(View view) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", SearchViewModel.SearchPolicy);
        // Started without asking for a result, so nothing comes back to this page.
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    /**
     * 先把两个页签都置为未选中, 再高亮 position 对应的页签
     */
    private void setPageSelected(int position) {
        // Both tabs are reset first, which keeps at most one tab highlighted; any position other
        // than 0 or 1 leaves both tabs plain.
        m_textPolicyNews.setSelected(false);
        m_textPolicyNews.setTextColor(getResources().getColor(R.color.tvc6));
        m_linePolicyNews.setVisibility(View.INVISIBLE);
        m_textPolicyDeclare.setSelected(false);
        m_textPolicyDeclare.setTextColor(getResources().getColor(R.color.tvc6));
        m_linePolicyDeclare.setVisibility(View.INVISIBLE);

        // These branches are tied to the fragment order, page 0 to the first tab and page 1 to the
        // second, so a new page needs its own branch here.
        if (position == 0) {
            m_textPolicyNews.setSelected(true);
            m_textPolicyNews.setTextColor(getResources().getColor(R.color.red));
            m_linePolicyNews.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            m_textPolicyDeclare.setSelected(true);
            m_textPolicyDeclare.setTextColor(getResources().getColor(R.color.red));
            m_linePolicyDeclare.setVisibility(View.VISIBLE);
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Fires for swipes and for the setCurrentItem calls made by tab clicks alike.
            setPageSelected(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 返回 initViews 中建好的 Fragment, 每页一个
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances built in initViews every time.
            return m_listFragment.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the list size, which is two after initViews.
            return m_listFragment.size();
        }
    }
}
