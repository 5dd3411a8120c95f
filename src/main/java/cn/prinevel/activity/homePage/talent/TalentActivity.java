/*
 * Hosts a four-tab screen in which each tab shows one fragment in a ViewPager. initViews binds the
 * tab rows and builds the four fragments in the order policy, library, course, experience. It then
 * attaches an adapter that serves them by position from m_listFragment. A tab tap moves the pager
 * to that tab's index, and every page change calls setPageSelected to repaint the tab strip, so
 * the click indexes, the list order and the setPageSelected branches must stay in step. The right
 * title image opens the search screen.
 */
package cn.prinevel.activity.homePage.talent;

import android.app.Dialog;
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
import cn.prinevel.model.ImsNewsAlertMark;
import cn.prinevel.model.ImsPolicyNotify;
import cn.prinevel.viewModel.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

public class TalentActivity extends BaseActivity {
    
    private LinearLayout          m_layoutTalentPolicy;
    private TextView              m_textTalentPolicy;
    private ImageView             m_lineTalentPolicy;
    
    private LinearLayout          m_layoutTalentLibrary;
    private TextView              m_textTalentLibrary;
    private ImageView             m_lineTalentLibrary;
    
    private LinearLayout          m_layoutTalentCourse;
    private TextView              m_textTalentCourse;
    private ImageView             m_lineTalentCourse;
    
    private LinearLayout          m_layoutTalentExprience;
    private TextView              m_textTalentExprience;
    private ImageView             m_lineTalentExprience;
    
    /**
     * Pages of the pager in tab order; the fragment at index i must be the page that tab i selects
     * and that setPageSelected(i) highlights.
     */
    private List<Fragment>        m_listFragment       = new ArrayList<Fragment>();
    private ViewPager             m_mViewpager;
    
    private MyApplication m_application;
    private List<ImsPolicyNotify> m_data;
    private List<ImsNewsAlertMark> m_newsAlertList;
    private Dialog          m_policySubscriptionDialog;
    
    static String[]               m_menusPolicyList;
    static String                 m_menus;
    
    private TextView              m_textFirst;
    private TextView              m_textSecond;
    private TextView              m_textThird;
    
    private TextView              m_imageFirst;
    private TextView              m_imageSecond;
    private TextView              m_imageThird;
    
    private TextView              m_textExchange;
    
    private boolean               m_bfirst             = false ;

    private boolean               m_bShowDialog        = false ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public int getMainLayout() {

        return R.layout.activity_talent;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_search);
        updateSuccessView();
        m_textTitle.setText("人才通");
        m_textBack.setVisibility(View.VISIBLE);
        
        m_layoutTalentPolicy = (LinearLayout) findViewById(R.id.layout_talent_policy);
        m_textTalentPolicy = (TextView) findViewById(R.id.text_talent_policy);
        m_lineTalentPolicy = (ImageView) findViewById(R.id.line_talent_policy);
        
        m_layoutTalentLibrary = (LinearLayout) findViewById(R.id.layout_talent_library);
        m_textTalentLibrary = (TextView) findViewById(R.id.text_talent_library);
        m_lineTalentLibrary = (ImageView) findViewById(R.id.line_talent_library);
        
        m_layoutTalentCourse = (LinearLayout) findViewById(R.id.layout_talent_course);
        m_textTalentCourse = (TextView) findViewById(R.id.text_talent_course);
        m_lineTalentCourse = (ImageView) findViewById(R.id.line_talent_course);
        
        m_layoutTalentExprience= (LinearLayout) findViewById(R.id.layout_talent_experience);
        m_textTalentExprience = (TextView) findViewById(R.id.text_talent_experience);
        m_lineTalentExprience = (ImageView) findViewById(R.id.line_talent_experience);
        
        m_mViewpager = (ViewPager) findViewById(R.id.m_viewpager);
        
        // Each tab row only moves the pager; the highlight comes from the page-change listener, so
        // a swipe and a tap repaint the tabs the same way.
        m_layoutTalentPolicy.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(0);
            }
        });
        m_layoutTalentLibrary.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(1);
            }
        });
        
        m_layoutTalentCourse.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(2);
            }
        });
        
        m_layoutTalentExprience.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_mViewpager.setCurrentItem(3);
            }
        });
        // Only the policy fragment gets arguments. Its "type" key is read back in
        // TalentPolicyFragment.initVariables, which falls back to the same label when the key is
        // absent or empty.
        Fragment m_frMonitorPolicy = new TalentPolicyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "人才政策");
        m_frMonitorPolicy.setArguments(bundle);
        m_listFragment.add(m_frMonitorPolicy);

        //人才库fragment
        Fragment m_frTalentLibrary = new ScRctalentFragment();
        m_listFragment.add(m_frTalentLibrary);
        //人才课程fragment
        Fragment m_frTalentCourse = new CourseFragment();
        m_listFragment.add(m_frTalentCourse);
        //人才风采
        Fragment m_frTalentExperience = new ScShowExperienceFragment();
        m_listFragment.add(m_frTalentExperience);
        // Routes every page change, whether by swipe or by tab tap, to setPageSelected.
        m_mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter myFragPaAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_mViewpager.setAdapter(myFragPaAdapter);
        // Select the policy tab by default
        m_layoutTalentPolicy.performClick();
        // The pager already sits on page 0, so setCurrentItem(0) from the click above need not
        // report a page change; the initial highlight is applied directly here.
        setPageSelected(0);

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        
    }

    /**
     * Opens the search screen in its talent mode (SearchViewModel.SearchRencai), with the new
     * screen sliding in from the bottom and this one leaving through the top.
     */
    @Override
    public void action_Right1Image(View view) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", SearchViewModel.SearchRencai);
        startActivity(intent);
        this.overridePendingTransition(R.anim.in_from_bottom,
                R.anim.out_to_top);
    }
    
    
    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        m_data = new ArrayList<ImsPolicyNotify>();

    }
    
    @Override
    protected void loadData() {
    }
    
    /**
     * Repaints the tab strip for a page index. All four tabs are first reset to unselected, grey
     * text and a hidden underline; then only the tab at index gets selected state, red text and a
     * visible underline. The underline colour is red in both states, so only its visibility marks
     * the active tab. An index outside 0 to 3 leaves every tab unselected; for example,
     * setPageSelected(2) highlights only the course tab.
     */
    private void setPageSelected(int index) {
        m_textTalentPolicy.setSelected(false);
        m_textTalentPolicy.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineTalentPolicy.setVisibility(View.INVISIBLE);
        m_lineTalentPolicy.setBackgroundColor(getResources().getColor(R.color.red));

        m_textTalentLibrary.setSelected(false);
        m_textTalentLibrary.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineTalentLibrary.setVisibility(View.INVISIBLE);
        m_lineTalentLibrary.setBackgroundColor(getResources().getColor(R.color.red));

        m_textTalentCourse.setSelected(false);
        m_textTalentCourse.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineTalentCourse.setVisibility(View.INVISIBLE);
        m_lineTalentCourse.setBackgroundColor(getResources().getColor(R.color.red));

        m_textTalentExprience.setSelected(false);
        m_textTalentExprience.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineTalentExprience.setVisibility(View.INVISIBLE);
        m_lineTalentExprience.setBackgroundColor(getResources().getColor(R.color.red));


        if (index == 0) {
            m_textTalentPolicy.setSelected(true);
            m_textTalentPolicy.setTextColor(getResources().getColor(R.color.red));
            m_lineTalentPolicy.setVisibility(View.VISIBLE);
            m_lineTalentPolicy.setBackgroundColor(getResources().getColor(R.color.red));

        } else if (index == 1) {
            m_textTalentLibrary.setSelected(true);
            m_textTalentLibrary.setTextColor(getResources().getColor(R.color.red));
            m_lineTalentLibrary.setVisibility(View.VISIBLE);
            m_lineTalentLibrary.setBackgroundColor(getResources().getColor(R.color.red));
        }else if (index == 2) {
            m_textTalentCourse.setSelected(true);
            m_textTalentCourse.setTextColor(getResources().getColor(R.color.red));
            m_lineTalentCourse.setVisibility(View.VISIBLE);
            m_lineTalentCourse.setBackgroundColor(getResources().getColor(R.color.red));
        }else if (index == 3) {
            m_textTalentExprience.setSelected(true);
            m_textTalentExprience.setTextColor(getResources().getColor(R.color.red));
            m_lineTalentExprience.setVisibility(View.VISIBLE);
            m_lineTalentExprience.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }
    
    
    /**
     * Serves the prebuilt fragments by position, and getCount follows the size of m_listFragment.
     * Adding a tab therefore needs a fragment here, a tab row with its click index and a
     * setPageSelected branch. FragmentPagerAdapter keeps the fragments it has created in the
     * fragment manager and calls getItem only for positions it has not created yet.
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
     * Only onPageSelected acts; scroll progress and scroll-state changes are ignored.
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
            // arg0 is the newly selected page index, the same index that the tab rows pass to
            // setCurrentItem.
            setPageSelected(arg0);

        }
        
    }
    
}
