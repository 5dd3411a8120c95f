/*
 * Shows one service order passed in as a Parcelable extra and routes its single button either to
 * writing an evaluation or to viewing one. initVariables reads the order and publishes this
 * instance in the static m_activity. loadData closes the page when the order is missing and
 * otherwise fills the views. The button's label and target both depend on whether orderComment is
 * non-empty, and the button is hidden when the order carries no service product. onDestroy clears
 * the static reference only if it still points to this instance.
 */
package cn.prinevel.activity.homePage.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

/**
 * 服务订单详情: 显示交来的订单(extra "item", ServerListEntity, fwService 为所订的服务产品)。
 * 订单未评价时按钮为"评价", 打开 EvaluateServerActivity(extra item 为这个订单),
 * 评价成功后 EvaluateServerActivity 经 m_activity 关闭本页; 已评价时按钮为"查看评价",
 * 打开 ServerSeeEvaluate(extra item 为这个订单)。
 */
public class MyServerBuyOrderDetailActivity extends BaseActivity {

	/** 打开着的订单详情, 评价成功后由 EvaluateServerActivity 关闭 */
	public static Activity m_activity;

	private ImageView m_imageHead;
	private TextView m_textNumber, m_textName, m_textType, m_textOrg, m_textTime, m_textMoney, m_textEvaluate;
	private LinearLayout m_layoutEvaluate;

	private ServerListEntity m_Entity;

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_server_buy_order_detail;
	}

	@Override
	protected void initVariables() {
		// Published before anything else so another screen can finish this page; onDestroy clears
		// it.
		m_activity = this;
		m_Entity = getIntent().getParcelableExtra("item");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("订单详情");
		m_imageHead = (ImageView) getViewById(R.id.image_head);
		m_textNumber = (TextView) getViewById(R.id.text_number);
		m_textName = (TextView) getViewById(R.id.text_title);
		m_textType = (TextView) getViewById(R.id.text_type);
		m_textOrg = (TextView) getViewById(R.id.text_org);
		m_textTime = (TextView) getViewById(R.id.text_time);
		m_textMoney = (TextView) getViewById(R.id.text_money);
		m_layoutEvaluate = (LinearLayout) getViewById(R.id.layout_evaluate);
		m_textEvaluate = (TextView) getViewById(R.id.text_evaluate);

		m_layoutEvaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (isEvaluated()) {
					intent = new Intent(MyServerBuyOrderDetailActivity.this, ServerSeeEvaluate.class);
				} else {
					intent = new Intent(MyServerBuyOrderDetailActivity.this, EvaluateServerActivity.class);
				}
				// Both targets receive the same order under the "item" key, so each must read that
				// extra.
				intent.putExtra("item", m_Entity);
				jumpActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
		// A missing or unreadable extra ends the page here, because setData dereferences m_Entity
		// without checks.
		if (m_Entity == null) {
			toast("该订单不存在");
			finish();
			return;
		}
		setData();
		updateSuccessView();
	}

	/** 订单已有评价 */
	private boolean isEvaluated() {
		return !StringUtils.isEmpty(m_Entity.orderComment);
	}

	private void setData() {
		m_textNumber.setText("订单编号：" + (m_Entity.order_No == null ? "" : m_Entity.order_No));
		m_textName.setText(m_Entity.product_Name);
		m_textTime.setText("下单日期：" + CMTool.getAllTime(CMTool.getFormatedTimes(m_Entity.create_Date)));
		// 金额以分为单位
		m_textMoney.setText("￥ " + StringUtils.getFormatDouble(m_Entity.amount / 100.0));
		if (m_Entity.fwService != null) {
			ImageLoaderUtil.defaultImage(m_imageHead, m_Entity.fwService.image);
			m_textType.setText(m_Entity.fwService.kindFirst != null ? m_Entity.fwService.kindFirst.base_Name : "");
			m_textOrg.setText("服务机构：" + (m_Entity.fwService.agencyName == null ? "" : m_Entity.fwService.agencyName));
			// The label and the click target both come from isEvaluated, so they agree as long as
			// the order is unchanged.
			m_textEvaluate.setText(isEvaluated() ? "查看评价" : "评价");
			m_layoutEvaluate.setVisibility(View.VISIBLE);
		} else {
			// 评价和查看评价都要用订单的服务产品
			m_textType.setText("");
			m_textOrg.setText("");
			m_layoutEvaluate.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// A newer detail page may have replaced the static reference; clearing it only when it is
		// this instance keeps the newer page reachable.
		if (m_activity == this) {
			m_activity = null;
		}
		super.onDestroy();
	}
}
