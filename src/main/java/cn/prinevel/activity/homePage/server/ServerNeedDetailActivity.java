/*
 * Shows a single service need handed over as a Parcelable "item" extra, without any network
 * request. loadData closes the page when the extra is missing; otherwise setData fills the views
 * from the entity's fields.
 */
package cn.prinevel.activity.homePage.server;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.ServerNeedListEntity;
import cn.prinevel.utils.StringUtils;

/**
 * 服务需求详情: 显示 ServerHomeNeedListFragment 交来的需求(extra "item")。
 */
public class ServerNeedDetailActivity extends BaseActivity {

	private TextView m_textName, m_textType, m_textPrice, m_textCity, m_textTime, m_textContent;
	private LinearLayout m_layoutTag;

	private ServerNeedListEntity m_entity;

	@Override
	public int getMainLayout() {
		return R.layout.activity_server_need_detail;
	}

	@Override
	protected void initVariables() {
		m_entity = getIntent().getParcelableExtra("item");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("需求详情");
		m_textName = (TextView) getViewById(R.id.text_name);
		m_textType = (TextView) getViewById(R.id.text_type);
		m_textPrice = (TextView) getViewById(R.id.text_price);
		m_textCity = (TextView) getViewById(R.id.text_city);
		m_textTime = (TextView) getViewById(R.id.text_time);
		m_textContent = (TextView) getViewById(R.id.text_content);
		m_layoutTag = (LinearLayout) getViewById(R.id.layout_tag);
	}

	@Override
	protected void loadData() {
		// Without the extra there is nothing to show, so the page closes instead of displaying
		// empty fields.
		if (m_entity == null) {
			toast("该需求不存在");
			finish();
			return;
		}
		setData();
		updateSuccessView();
	}

	private void setData() {
		m_textName.setText(m_entity.m_szTitle);
		// 加急标记只在 "1" 时显示
		m_layoutTag.setVisibility("1".equals(m_entity.m_szIsurgent) ? View.VISIBLE : View.GONE);
		// Only the first-level type is shown when there is no second level; otherwise both are
		// joined, as in "A：B".
		if (StringUtils.isEmpty(m_entity.m_szKind2)) {
			m_textType.setText("服务类型：" + (m_entity.m_szKind1 == null ? "" : m_entity.m_szKind1));
		} else {
			m_textType.setText("服务类型：" + (m_entity.m_szKind1 == null ? "" : m_entity.m_szKind1) + "：" + m_entity.m_szKind2);
		}
		m_textPrice.setText("预算：￥" + StringUtils.getFormatDouble(m_entity.m_szPrice));
		m_textCity.setText("城市：" + (StringUtils.isEmpty(m_entity.m_szCity) ? "暂无" : m_entity.m_szCity));
		// 剩余时间(毫秒)换算为天数, 与需求列表一致
		long days = m_entity.m_ulResttime / 86400000L;
		// For example, 1.5 days of remaining time (129600000 ms) divides to 1 and shows "1天后截止".
		// Division truncates toward zero, so anything from just above minus one day up to just
		// under one day gives 0 and shows "今天截止".
		if (days == 0) {
			m_textTime.setText("今天截止");
		} else if (days < 0) {
			m_textTime.setText("已截止");
		} else {
			m_textTime.setText(days + "天后截止");
		}
		// 需求描述是 HTML
		m_textContent.setText(StringUtils.isEmpty(m_entity.m_szContent) ? "暂无描述" : Html.fromHtml(m_entity.m_szContent).toString().trim());
	}
}
