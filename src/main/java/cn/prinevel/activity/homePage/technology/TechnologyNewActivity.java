/*
 * Hosts two fragment pages in a ViewPager under two tab headers, and opens the technology search
 * from the title-bar icon. A tab click only moves the pager, and the pager's page-change listener
 * repaints the tabs. This way the highlight follows taps and swipes through one method,
 * setPageSelected. m_listFragment is filled once in initViews and is the adapter's only source, so
 * its order fixes both the page numbers and the tab indexes used in the click handlers and in
 * setPageSelected.
 */
package cn.prinevel.activity.homePage.technology;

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
 * 技术通
 *    1、技术成果(TechnologySupplyFragment)
 *    2、科技成果展示(TechAchivementFragment)
 * 页签、ViewPager 位置与 m_listFragment 的顺序一致: 0 技术成果, 1 科技成果展示。
 */
public class TechnologyNewActivity extends BaseActivity {

    private LinearLayout m_layoutTechSupply;
    private TextView m_textTechSupply;
    private ImageView m_lineTechSupply;

    private LinearLayout m_layoutTechAchivement;
    private TextView m_textTechAchivement;
    private ImageView m_lineTechAchivement;

    /**
     * Must be filled before the adapter is set, because getCount and getItem read it directly.
     */
    private List<Fragment> m_listFragment = new ArrayList<Fragment>();
    private ViewPager m_mViewpager;

    @Override
    public int getMainLayout() {
        return R.layout.activity_technology_new;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 标题栏右侧搜索图标, 点击走 action_Right1Image
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_search);
        // Goes straight to the content view, since loadData fetches nothing for this screen.
        updateSuccessView();
        m_textTitle.setText("技术通");
        m_textBack.setVisibility(View.VISIBLE);

        m_layoutTechSupply = (LinearLayout) findViewById(R.id.layout_tech_supply);
        m_textTechSupply = (TextView) findViewById(R.id.text_tech_supply);
        m_lineTechSupply = (ImageView) findViewById(R.id.line_tech_supply);

        m_layoutTechAchivement = (LinearLayout) findViewById(R.id.layout_tech_achivement);
        m_textTechAchivement = (TextView) findViewById(R.id.text_tech_achivement);
        m_lineTechAchivement = (ImageView) findViewById(R.id.line_tech_achivement);

        m_mViewpager = (ViewPager) findViewById(R.id.m_viewpager);

        m_layoutTechSupply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These indexes must match the order of m_listFragment: 0 is the supply fragment
                // and 1 is the achievement fragment.
                m_mViewpager.setCurrentItem(0);
            }
        });
        m_layoutTechAchivement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(1);
            }
        });

        // 添加顺序即页码: 0 技术成果, 1 科技成果展示
        Fragment fragmentSupply = new TechnologySupplyFragment();
        m_listFragment.add(fragmentSupply);

        Fragment fragmentAchivement = new TechAchivementFragment();
        m_listFragment.add(fragmentAchivement);

        // setOnPageChangeListener holds a single listener, so setting another one would replace
        // this tab-sync listener.
        m_mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_mViewpager.setAdapter(adapter);
        // 默认选中技术成果
        m_layoutTechSupply.performClick();
        // Paints the first tab's highlight directly instead of waiting on a page-change callback
        // for the initial page.
        setPageSelected(0);
    }

    @Override
    protected void loadData() {
    }

    /**
     * 搜索: 打开 SearchActivity, 类型为技术搜索
     */
    @Override
    public void action_Right1Image(View view) {
        Intent intent = new Intent(this, SearchActivity.class);
        // The "type" extra tells SearchActivity to run a technology search.
        intent.putExtra("type", SearchViewModel.SearchTechnology);
        startActivity(intent);
        // A slide-up transition: the new screen enters from the bottom while this one leaves
        // toward the top.
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    /**
     * 先把两个页签都置为未选中, 再高亮 position 对应的页签
     */
    private void setPageSelected(int position) {
        // Because both tabs are reset first, a position other than 0 or 1 leaves neither tab
        // highlighted.
        m_textTechSupply.setSelected(false);
        m_textTechSupply.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineTechSupply.setVisibility(View.INVISIBLE);
        m_textTechAchivement.setSelected(false);
        m_textTechAchivement.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineTechAchivement.setVisibility(View.INVISIBLE);

        if (position == 0) {
            m_textTechSupply.setSelected(true);
            m_textTechSupply.setTextColor(getResources().getColor(R.color.red));
            m_lineTechSupply.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            m_textTechAchivement.setSelected(true);
            m_textTechAchivement.setTextColor(getResources().getColor(R.color.red));
            m_lineTechAchivement.setVisibility(View.VISIBLE);
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Fires both for swipes and for setCurrentItem calls made from the tab clicks.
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
            // Returns the instances built in initViews. FragmentPagerAdapter calls getItem only
            // when its FragmentManager has no fragment yet for that position.
            return m_listFragment.get(position);
        }

        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }
}
