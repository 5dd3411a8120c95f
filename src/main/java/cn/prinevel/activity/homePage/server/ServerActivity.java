/*
 * Hosts two pages in a ViewPager, service needs and service products, under a header of two
 * clickable tabs. Tapping a tab moves the pager, and every page change, whether from a tap or a
 * swipe, goes through setPageSelected to recolor the tabs. initVariables loads the city saved
 * under "serverCity" into the static m_City before the fragments are created, so they see that
 * city when they query. The right-hand title icon opens the search screen in server mode.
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

import cn.prinevel.R;
import cn.prinevel.activity.homePage.SearchActivity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.utils.impl.SetMgr;
import cn.prinevel.viewModel.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务需求 / 服务产品: 两个标签页, ServerHomeNeedListFragment 和 ServerProductFragment。
 * 两个页面都按 m_City 取数据; 城市是服务页(ServerFragment)选过的城市("serverCity"), 没选过为 ""。
 */
public class ServerActivity extends BaseActivity {

	/** 城市(ServerProductFragment 读 ServerActivity.m_City, ServerHomeNeedListFragment 经实例读) */
	public static String m_City = "";
	/** 服务需求的一级类型, "" 为全部 */
	public String m_kind1 = "";

	private ViewPager m_viewPager;
	/** 服务需求 */
	private LinearLayout m_layoutNeed;
	private TextView m_textNeed;
	private ImageView m_lineNeed;
	/** 服务产品 */
	private LinearLayout m_layoutProduct;
	private TextView m_textProduct;
	private ImageView m_lineProduct;
	/** 界面列表 */
	private List<Fragment> m_listFragment = new ArrayList<Fragment>();

	@Override
	public int getMainLayout() {
		return R.layout.activity_server_tab;
	}

	@Override
	protected void initVariables() {
		// The stored value is used as it is; the null check below keeps m_City a non-null string
		// for the fragments.
		m_City = SetMgr.GetString("serverCity", "");
		if (m_City == null) {
			m_City = "";
		}
		m_kind1 = "";
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setShowRight1Image(true);
		setResourceRight1Image(R.mipmap.icon_search);
		updateSuccessView();
		setTitle("服务");
		m_textBack.setVisibility(View.VISIBLE);

		m_layoutNeed = (LinearLayout) findViewById(R.id.layout_need);
		m_textNeed = (TextView) findViewById(R.id.text_need);
		m_lineNeed = (ImageView) findViewById(R.id.line_need);
		m_layoutProduct = (LinearLayout) findViewById(R.id.layout_product);
		m_textProduct = (TextView) findViewById(R.id.text_product);
		m_lineProduct = (ImageView) findViewById(R.id.line_product);
		m_viewPager = (ViewPager) findViewById(R.id.m_viewpager);

		m_layoutNeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_viewPager.setCurrentItem(0);
			}
		});
		m_layoutProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_viewPager.setCurrentItem(1);
			}
		});

		// The order of this list defines the page indexes: 0 is needs and 1 is products, matching
		// the tab click handlers and setPageSelected.
		m_listFragment.add(new ServerHomeNeedListFragment());
		m_listFragment.add(new ServerProductFragment());

		m_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The adapter hands back these same fragment instances instead of creating new ones.
		m_viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
		m_viewPager.setCurrentItem(0);
		// Called directly because selecting the page already shown may not fire onPageSelected,
		// which would leave the first tab's colors unset.
		setPageSelected(0);
	}

	@Override
	protected void loadData() {
	}

	/**
	 * 当前页的内容变了(如需求列表换成"暂无数据"), 重新布局页面区域
	 */
	public void setHeaderHeight() {
		if (m_viewPager != null) {
			// requestLayout makes the pager measure and lay itself out again on the next layout
			// pass.
			m_viewPager.requestLayout();
		}
	}

	@Override
	public void action_Right1Image(View view) {
		Intent intent = new Intent(ServerActivity.this, SearchActivity.class);
		intent.putExtra("type", SearchViewModel.SearchServer);
		startActivity(intent);
		// Replaces the default transition so the search screen slides in from the bottom.
		overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
	}

	/**
	 * 标签全部设为未选中, 再点亮 position 对应的一个
	 */
	private void setPageSelected(int position) {
		// Each tab's state is computed from position alone, so any index other than 0 or 1 leaves
		// both tabs unselected.
		m_textNeed.setSelected(position == 0);
		m_textNeed.setTextColor(getResources().getColor(position == 0 ? R.color.red : R.color.tvc6));
		m_lineNeed.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		m_textProduct.setSelected(position == 1);
		m_textProduct.setTextColor(getResources().getColor(position == 1 ? R.color.red : R.color.tvc6));
		m_lineProduct.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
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
}
