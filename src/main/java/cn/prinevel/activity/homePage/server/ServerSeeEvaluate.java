/*
 * Shows the evaluation of one order. The ServerListEntity passed as "item" supplies the id for the
 * request and the order fields, and the fetched evaluation detail supplies the comment, ratings
 * and amount. After the response arrives, setData and then setPlatformData fill the views in that
 * order.
 */
package cn.prinevel.activity.homePage.server;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.UtilModel;

import retrofit2.Call;

public class ServerSeeEvaluate extends BaseActivity {
	private TextView m_textNumber, m_textOrderTime, m_textCommentTime, m_textType, m_textMoney, m_textCommentOrder, m_textCommentPlatform;
	private ImageView m_imageHead;
	private TextView m_textName;
	private RatingBar m_mRetingbar1,m_mRetingbar2,m_mRetingbar3;

	private ServerListEntity m_Entity;
	private ServerListEntity m_model;

	@Override
	public int getMainLayout() {
		return R.layout.activity_see_evaluate;
	}

	@Override
	protected void initVariables() {
		// Placeholder only; the fetched entity replaces it before it is read.
		m_Entity = new ServerListEntity();
		m_model = getIntent().getParcelableExtra("item");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("评价详情");
		m_textName = (TextView) findViewById(R.id.text_title);
		m_mRetingbar1 = (RatingBar) findViewById(R.id.m_retingbar1);
		m_mRetingbar2 = (RatingBar) findViewById(R.id.m_retingbar2);
		m_mRetingbar3 = (RatingBar) findViewById(R.id.m_retingbar3);

		m_textNumber = (TextView) getViewById(R.id.text_number);
		m_textOrderTime = (TextView) getViewById(R.id.text_order_time);
		m_textCommentTime = (TextView) getViewById(R.id.text_comment_time);
		m_imageHead = (ImageView) getViewById(R.id.image_head);
		m_textType = (TextView) getViewById(R.id.text_type);
		m_textMoney = (TextView) getViewById(R.id.text_money);
		m_textCommentOrder = (TextView) getViewById(R.id.text_comment_order);
		m_textCommentPlatform = (TextView) getViewById(R.id.text_comment_platform);
	}

	@Override
	protected void loadData() {
		FetchDetail();
	}

	public void FetchDetail() {
		String ssid = ((MyApplication) getApplication()).m_szSessionId;
		// The intent must carry "item", because m_model.base_Id is read without a null check.
		Call<ServerListEntity> call = UtilHttpRequest.getIServerResource().FetchEvaluationDetail(m_model.base_Id, ssid);
		UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
			@Override
			public void onSuccess(Object result) {
				m_Entity = (ServerListEntity) result;
				setData();
				setPlatformData();
				updateSuccessView();
			}

			@Override
			public void onFailure(String error) {
				updateSuccessView();
			}
		});
	}

	/**
	 * The order number, order date and category come from the intent item. The picture, name,
	 * amount, comment date, ratings and note come from the first entry of the response's
	 * orderComment, which therefore must not be empty.
	 */
	private void setData() {
		m_textNumber.setText("订单编号："+m_model.order_No);
		m_textOrderTime.setText("下单日期："+CMTool.getAllTime(CMTool.getFormatedTimes(m_model.create_Date)/1000));
		ImageLoaderUtil.defaultImage(m_imageHead,m_Entity.orderComment.get(0).product_Pic);
		m_textName.setText(m_Entity.orderComment.get(0).service_Name);
		// fwService itself is not null-checked here; only a missing kindFirst falls back to empty
		// text.
		if (m_model.fwService.kindFirst != null) {
			m_textType.setText(m_model.fwService.kindFirst.base_Name);
		} else {
			m_textType.setText("");
		}
		// amount is divided by 100 as a double, so 12345 is shown as "￥ 123.45".
		m_textMoney.setText("￥ "+String.valueOf(m_Entity.amount / 100D));
		m_textCommentTime.setText("评价日期："+CMTool.getAllTime(CMTool.getFormatedTimes(m_Entity.orderComment.get(0).comment_Date)/1000));
		m_mRetingbar1.setRating(m_Entity.orderComment.get(0).rank1);
		m_mRetingbar2.setRating(m_Entity.orderComment.get(0).rank2);
		m_textCommentOrder.setText((m_Entity.orderComment.get(0).note));
	}

	private void setPlatformData(){
		// Only the first platform comment is shown, so platformComments must have at least one
		// entry.
		m_mRetingbar3.setRating(m_Entity.platformComments.get(0).rank);
		m_textCommentPlatform.setText(m_Entity.platformComments.get(0).note);
	}
}
