/*
 * Hosts a ViewPager of service-category fragments under a row of four tab headers. Each header is
 * a clickable layout with a label and an underline. MyApplication.m_nJinRongShow decides the
 * pages: when it is 1 there are four pages for tabs 0–3. Otherwise the special tab is hidden and
 * the large-equipment page moves to index 2. Tab clicks set the pager's current item, and page
 * changes call setPageSelected, which uses the same flag to map a position back to a header. The
 * right header image opens SearchActivity in server search mode.
 */
package cn.prinevel.activity.homePage.server;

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
import cn.prinevel.activity.homePage.server.equipment.LargeEquipmentFragment;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.viewModel.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务通入口
 */
public class MainServerActivity extends BaseActivity {

	/**
	 * Assigned in initVariables; initViews and setPageSelected read m_nJinRongShow through it to
	 * decide the page layout.
	 */
	private MyApplication m_application;
	
	/** ViewPager */
	private ViewPager m_mViewpager;
	/**服务*/
	private TextView m_textIndustryServer;
	/**
	 * Each tab's layout takes the click, its text shows selection by state and colour, and its
	 * line image is the underline shown only for the current page.
	 */
	private LinearLayout m_layoutIndustryServer;
	private ImageView m_lineIndustryServer;
	/**件杂服务*/
	private TextView m_textBearerServer;
	private LinearLayout m_layoutBearerServer;
	private ImageView m_lineBearerServer;
	/**金融服务*/
	private TextView m_textSpecialServer;
	private LinearLayout m_layoutSpecialServer;
	private ImageView m_lineSpecialServer;
	/**大型设备*/
	private TextView m_textInstrumentServer;
	private LinearLayout m_layoutInstrumentServer;
	private ImageView m_lineInstrumentServer;
	/** 界面列表 */
	private List<Fragment> m_listFragment = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_main_server;
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setShowRight1Image(true);
		setResourceRight1Image(R.mipmap.icon_search);
		
		updateSuccessView();
		m_textTitle.setText("服务通");
		m_textBack.setVisibility(View.VISIBLE);
		
		m_layoutIndustryServer = (LinearLayout)findViewById(R.id.layout_industry_server);
		m_textIndustryServer = (TextView)findViewById(R.id.text_industry_server);
		m_lineIndustryServer = (ImageView)findViewById(R.id.line_industry_server);
		
		m_layoutBearerServer = (LinearLayout)findViewById(R.id.layout_bearer_server);
		m_textBearerServer = (TextView)findViewById(R.id.text_bearer_server);
		m_lineBearerServer = (ImageView)findViewById(R.id.line_bearer_server);
		
		m_layoutSpecialServer = (LinearLayout)findViewById(R.id.layout_special_server);
		m_textSpecialServer = (TextView)findViewById(R.id.text_special_server);
		m_lineSpecialServer = (ImageView)findViewById(R.id.line_special_server);
		
		m_layoutInstrumentServer = (LinearLayout)findViewById(R.id.layout_instrument_server);
		m_textInstrumentServer = (TextView)findViewById(R.id.text_instrument_server);
		m_lineInstrumentServer = (ImageView)findViewById(R.id.line_instrument_server);
		
		m_mViewpager = (ViewPager)findViewById(R.id.m_viewpager);
		
		m_layoutIndustryServer.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				m_mViewpager.setCurrentItem(0);
			}
		});
		m_layoutBearerServer.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				m_mViewpager.setCurrentItem(1);
			}
		});
		
		// The page indices wired here must match the fragment order built below. With the flag at
		// 1, the special tab opens page 2 and the instrument tab opens page 3. Otherwise the
		// special tab is hidden and the instrument tab opens page 2.
		if(m_application.m_nJinRongShow==1){
			m_layoutSpecialServer.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					m_mViewpager.setCurrentItem(2);
				}
			});
			m_layoutInstrumentServer.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					m_mViewpager.setCurrentItem(3);
				}
			});
		}
		else{
			m_layoutSpecialServer.setVisibility(View.GONE);
			m_layoutInstrumentServer.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					m_mViewpager.setCurrentItem(2);
				}
			});
		}
		
		// The order of insertion defines the page indices. For example, with the flag not 1 the
		// list is [product, carrier, large equipment], so index 2 is large equipment.
		Fragment productServerFragment = new ProductServerFragment();
		m_listFragment.add(productServerFragment);
		Fragment carrierServerFragment = new CarrierServerFragment();
		m_listFragment.add(carrierServerFragment);
		if(m_application.m_nJinRongShow==1){
			Fragment serverFragment = new ServerFragment();
			m_listFragment.add(serverFragment);
			Fragment largeEquipmentFragment = new LargeEquipmentFragment();
			m_listFragment.add(largeEquipmentFragment);
		}
		else{
			Fragment largeEquipmentFragment = new LargeEquipmentFragment();
			m_listFragment.add(largeEquipmentFragment);
		}
		
		m_mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		MyFragmentPagerAdapter myCompetitionFragmentPagerAdapter =new MyFragmentPagerAdapter(getSupportFragmentManager());
		m_mViewpager.setAdapter(myCompetitionFragmentPagerAdapter);
		// The pager already sits on page 0, and selecting the current page need not report a page
		// change, so the first tab is highlighted directly as well.
		m_layoutIndustryServer.performClick();
		setPageSelected(0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Serves fragments straight from m_listFragment by position, so the page count is 3 or 4
	 * depending on the flag.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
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
	 * Only onPageSelected acts; the scroll callbacks are left empty.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int arg0) {
			setPageSelected(arg0);
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	}
	
	/**
	 * Resets all four tabs to unselected, tvc6 text and a hidden underline, then highlights only
	 * the tab for this position. Positions 0 and 1 always map to the first two tabs. For example,
	 * with the flag not 1, position 2 lights the instrument tab, and a position with no matching
	 * tab leaves every tab unselected.
	 */
	private void setPageSelected(int position) {
		m_textIndustryServer.setSelected(false);
		m_textIndustryServer.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineIndustryServer.setVisibility(View.INVISIBLE);
		m_lineIndustryServer.setBackgroundColor(getResources().getColor(R.color.red));
		
		m_textBearerServer.setSelected(false);
		m_textBearerServer.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineBearerServer.setVisibility(View.INVISIBLE);
		m_lineBearerServer.setBackgroundColor(getResources().getColor(R.color.red));
		
		m_textSpecialServer.setSelected(false);
		m_textSpecialServer.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineSpecialServer.setVisibility(View.INVISIBLE);
		m_lineSpecialServer.setBackgroundColor(getResources().getColor(R.color.red));
		
		m_textInstrumentServer.setSelected(false);
		m_textInstrumentServer.setTextColor(getResources().getColor(R.color.tvc6));
		m_lineInstrumentServer.setVisibility(View.INVISIBLE);
		m_lineInstrumentServer.setBackgroundColor(getResources().getColor(R.color.red));
		
		if(position==0){
			m_textIndustryServer.setSelected(true);
			m_textIndustryServer.setTextColor(getResources().getColor(R.color.red));
			m_lineIndustryServer.setVisibility(View.VISIBLE);
			m_lineIndustryServer.setBackgroundColor(getResources().getColor(R.color.red));
		}
		else if(position==1){
			m_textBearerServer.setSelected(true);
			m_textBearerServer.setTextColor(getResources().getColor(R.color.red));
			m_lineBearerServer.setVisibility(View.VISIBLE);
			m_lineBearerServer.setBackgroundColor(getResources().getColor(R.color.red));
		}
		
		// Positions 2 and 3 are read through the same flag used to build the page list, so the
		// highlighted tab matches the page shown.
		if(m_application.m_nJinRongShow==1){
			if(position==2){
				m_textSpecialServer.setSelected(true);
				m_textSpecialServer.setTextColor(getResources().getColor(R.color.red));
				m_lineSpecialServer.setVisibility(View.VISIBLE);
				m_lineSpecialServer.setBackgroundColor(getResources().getColor(R.color.red));
			}
			else if(position==3){
				m_textInstrumentServer.setSelected(true);
				m_textInstrumentServer.setTextColor(getResources().getColor(R.color.red));
				m_lineInstrumentServer.setVisibility(View.VISIBLE);
				m_lineInstrumentServer.setBackgroundColor(getResources().getColor(R.color.red));
			}
		}
		else{
			if(position==2){
				m_textInstrumentServer.setSelected(true);
				m_textInstrumentServer.setTextColor(getResources().getColor(R.color.red));
				m_lineInstrumentServer.setVisibility(View.VISIBLE);
				m_lineInstrumentServer.setBackgroundColor(getResources().getColor(R.color.red));
			}
		}
	}

	@Override
	protected void initVariables() {
		// Must be set before initViews uses the flag.
		m_application = (MyApplication)getApplication();
	}

	@Override
	protected void loadData() {}
	
	@Override
    public void action_Right1Image(View view){
		// The "type" extra tells SearchActivity to search services. The transition slides the new
		// screen in from the bottom.
		Intent intent = new Intent(MainServerActivity.this,SearchActivity.class);
		intent.putExtra("type", SearchViewModel.SearchServer);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_bottom,R.anim.out_to_top);
    }
}
