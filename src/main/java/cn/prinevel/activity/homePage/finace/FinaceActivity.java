/*
 * Shows a finance screen with four tabs, each a text label and an underline image, above a
 * ViewPager that holds one fragment per tab. Tapping a tab only moves the pager. Every page
 * change, whether from a tap or a swipe, goes through the page-change listener to setPageSelected,
 * which restyles the strip. The fragment list is the single index space shared by the tab clicks,
 * the styling branches, the adapter and the result routing. The title bar's right icon opens a
 * search screen.
 */
package cn.prinevel.activity.homePage.finace;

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

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.SearchActivity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.viewModel.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 金融通
 *    1、融资需求
 *    2、金融政策
 *    3、成功案例
 *    4、金融产品
 */
public class FinaceActivity extends BaseActivity{
    //页面跳转管理
    private List<Fragment> m_listFragment = new ArrayList<Fragment>();
    /**
     * Page i of this pager shows m_listFragment.get(i), so pager positions and list indexes are
     * interchangeable.
     */
    private ViewPager m_mViewpager;

    /**
     * Tab containers in pager order 0 to 3: demand, policy, success case, product.
     */
    private LinearLayout m_layoutFinacingDemand,m_layoutFinacingPolicy,m_layoutSuccessCase,m_layoutFinaceProduct;
    private TextView m_textFinacingDemand,m_textFinacingPolicy,m_textSuccessCase,m_textFinaceProduct;
    /**
     * Underlines stay INVISIBLE rather than GONE when unselected, so they keep their space and the
     * tab heights do not shift.
     */
    private ImageView m_lineFinacingDemand,m_lineFinacingPolicy,m_lineSuccessCase,m_lineFinaceProduct;

    private MyApplication m_application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_finace;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication)getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Puts the search icon in the title bar's right slot; the handler for that slot is
        // action_Right1Image below.
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_search);
        updateSuccessView();
        m_textTitle.setText("金融通");
        m_textBack.setVisibility(View.VISIBLE);

        m_layoutFinacingDemand = (LinearLayout)findViewById(R.id.layout_financing_demand);
        m_textFinacingDemand = (TextView)findViewById(R.id.text_financing_demand);
        m_lineFinacingDemand = (ImageView)findViewById(R.id.line_financing_demand);

        m_layoutFinacingPolicy = (LinearLayout)findViewById(R.id.layout_financing_policy);
        m_textFinacingPolicy = (TextView)findViewById(R.id.text_financing_policy);
        m_lineFinacingPolicy = (ImageView)findViewById(R.id.line_financing_policy);

        m_layoutSuccessCase = (LinearLayout)findViewById(R.id.layout_success_case);
        m_textSuccessCase = (TextView)findViewById(R.id.text_success_case);
        m_lineSuccessCase = (ImageView)findViewById(R.id.line_success_case);

        m_layoutFinaceProduct = (LinearLayout)findViewById(R.id.layout_finace_product);
        m_textFinaceProduct = (TextView)findViewById(R.id.text_finace_product);
        m_lineFinaceProduct = (ImageView)findViewById(R.id.line_finace_product);


        //关联ViewPager
        m_mViewpager = (ViewPager)findViewById(R.id.m_viewpager);
        // The click handlers set no styling themselves; the resulting onPageSelected does it, so
        // taps and swipes share one styling path.
        m_layoutFinacingDemand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {m_mViewpager.setCurrentItem(0);}
        });
        m_layoutFinacingPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {m_mViewpager.setCurrentItem(1);}
        });
        m_layoutSuccessCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {m_mViewpager.setCurrentItem(2);}
        });
        m_layoutFinaceProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {m_mViewpager.setCurrentItem(3);}
        });

        // Add several fragments to ViewPager
        Fragment fragment1 = new FinaceDemanFragment();
        // The order of these adds fixes each fragment's index, which must match the click indices
        // above, the branches in setPageSelected and the resultCode routing in onActivityResult.
        m_listFragment.add(fragment1);
        Fragment fragment2 = new FinacePolicyFragment();
        m_listFragment.add(fragment2);
        Fragment fragment3 = new SuccessCaseFragment();
        m_listFragment.add(fragment3);
        Fragment fragment4 = new JrProductFragment();
        m_listFragment.add(fragment4);

        // The listener is registered before the adapter so it is in place for every page change
        // that follows.
        m_mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter  mAdpt = new MyFragmentPagerAdapter (getSupportFragmentManager());
        m_mViewpager.setAdapter(mAdpt);
        //初始化
        m_layoutFinacingDemand.performClick();
        // After setAdapter the pager is already at item 0, and setting the current item to itself
        // fires no page-selected callback, so the first tab is styled here directly.
        setPageSelected(0);
    }

    @Override
    protected void loadData() {

    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageSelected(int position) {
            // Runs once the pager settles on a new page, with position in 0 to 3.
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
     * First resets all four tabs to unselected text, tvc6 colour and a hidden underline, then
     * highlights only the tab at position. For example, position 2 turns the success-case text red
     * and shows its underline. A position outside 0 to 3 leaves every tab unselected.
     */
    private void setPageSelected(int position){
        m_textFinacingDemand.setSelected(false);
        m_textFinacingDemand.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineFinacingDemand.setVisibility(View.INVISIBLE);
        // The underline colour is red in both states, so only visibility tells a selected tab from
        // an unselected one.
        m_lineFinacingDemand.setBackgroundColor(getResources().getColor(R.color.red));
        m_textFinacingPolicy.setSelected(false);
        m_textFinacingPolicy.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineFinacingPolicy.setVisibility(View.INVISIBLE);
        m_lineFinacingPolicy.setBackgroundColor(getResources().getColor(R.color.red));
        m_textSuccessCase.setSelected(false);
        m_textSuccessCase.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineSuccessCase.setVisibility(View.INVISIBLE);
        m_lineSuccessCase.setBackgroundColor(getResources().getColor(R.color.red));
        m_textFinaceProduct.setSelected(false);
        m_textFinaceProduct.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineFinaceProduct.setVisibility(View.INVISIBLE);
        m_lineFinaceProduct.setBackgroundColor(getResources().getColor(R.color.red));

        if (position == 0) {
            m_textFinacingDemand.setSelected(true);
            m_textFinacingDemand.setTextColor(getResources().getColor(R.color.red));
            m_lineFinacingDemand.setVisibility(View.VISIBLE);
            m_lineFinacingDemand.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 1) {
            m_textFinacingPolicy.setSelected(true);
            m_textFinacingPolicy.setTextColor(getResources().getColor(R.color.red));
            m_lineFinacingPolicy.setVisibility(View.VISIBLE);
            m_lineFinacingPolicy.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 2) {
            m_textSuccessCase.setSelected(true);
            m_textSuccessCase.setTextColor(getResources().getColor(R.color.red));
            m_lineSuccessCase.setVisibility(View.VISIBLE);
            m_lineSuccessCase.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 3) {
            m_textFinaceProduct.setSelected(true);
            m_textFinaceProduct.setTextColor(getResources().getColor(R.color.red));
            m_lineFinaceProduct.setVisibility(View.VISIBLE);
            m_lineFinaceProduct.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Hands the pager the prebuilt fragment instances instead of creating new ones, so getCount is
     * 4 after initViews.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int arg0) {
            // arg0 ranges over 0 to getCount() - 1, so the list lookup stays in bounds.
            return m_listFragment.get(arg0);
        }
        @Override
        public int getCount() {
            return m_listFragment.size();
        }
    }

    /**接收Fragment回调信息*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode selects the tab fragment; codes like RESULT_OK (-1) have no tab
        if (resultCode < 0 || resultCode >= m_listFragment.size()) {
            return;
        }
        // Example: resultCode 2 forwards the call to SuccessCaseFragment with the same requestCode
        // and resultCode unchanged, while 4 or -1 returned early above.
        Fragment fragment = m_listFragment.get(resultCode);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void action_Right1Image(View view) {
        // Opens the search screen for 金融 (SearchJinrong), sliding in from the bottom.
        Intent it = new Intent(this, SearchActivity.class);
        // The extra tells SearchActivity which kind of search to run.
        it.putExtra("type", SearchViewModel.SearchJinrong);
        startActivity(it);
        // This must follow startActivity directly so the bottom-up animation applies to the launch
        // just made.
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }
}
