/*
 * Shows one service order passed in by the caller and lets the user rate it with three rating bars
 * and two text comments before sending the evaluation. initVariables reads the order from the
 * intent extra "item", and initViews fills the order number, image, name, type, time and amount
 * from it. The submit layout first runs viladate, and only if that passes does it run
 * AddFwtEvaluation. AddFwtEvaluation sends the session id, order id, three integer scores and both
 * comments. On an "ok" reply it closes the order detail screen held in
 * MyServerBuyOrderDetailActivity.m_activity and then this screen.
 */
package cn.prinevel.activity.homePage.server;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.ServerListEntity;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;

/**
 * 服务评价
 */
public class EvaluateServerActivity extends BaseActivity {
	private EditText m_editServerComment,m_editPlatformComment;
	private ImageView m_imageHead;
	private TextView m_textNumber,m_textMoney,m_textTime,m_textType,m_textName;
	private LinearLayout m_layoutSubmit;
	private RatingBar m_mRetingbar1,m_mRetingbar2,m_mRetingbar3;
	/**
	 * 服务
	 */
	private ServerListEntity m_Entity;
	@Override
	protected void initVariables() {
		// The launching code must put a ServerListEntity under "item", because initViews reads its
		// fields directly.
		m_Entity = getIntent().getParcelableExtra("item");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setTitle("订单评价");
		updateSuccessView();
		
		m_textNumber = (TextView)getViewById(R.id.text_number);
		m_textTime = (TextView)getViewById(R.id.text_time);
		m_imageHead = (ImageView)getViewById(R.id.image_head);
		m_textType = (TextView)getViewById(R.id.text_type);
		m_textMoney = (TextView)getViewById(R.id.text_money);
		m_textName = (TextView)findViewById(R.id.text_title);
		m_mRetingbar1 = (RatingBar)findViewById(R.id.m_retingbar1);
		m_mRetingbar2 = (RatingBar)findViewById(R.id.m_retingbar2);
		m_mRetingbar3 = (RatingBar)findViewById(R.id.m_retingbar3);
		m_editServerComment = (EditText)findViewById(R.id.edit_server_comment);
		m_editPlatformComment = (EditText) findViewById(R.id.edit_platform_comment);
		m_layoutSubmit = (LinearLayout)findViewById(R.id.layout_submit);
		
		m_textNumber.setText("订单编号："+m_Entity.order_No);
		ImageLoaderUtil.defaultImage(m_imageHead, m_Entity.fwService.image);
		m_textName.setText(m_Entity.product_Name);
		// An order with no first-level kind shows an empty type label.
		if(m_Entity.fwService.kindFirst!=null)
			m_textType.setText(m_Entity.fwService.kindFirst.base_Name);
		else
			m_textType.setText("");
		// The parsed creation time is divided by 1000 before formatting, so a parsed value of
		// 1500000000000 reaches getNewsFormatedTimeNo as 1500000000.
		m_textTime.setText(CMTool.getNewsFormatedTimeNo(CMTool.getFormatedTimes(m_Entity.create_Date)/1000));
		// The amount is divided by 100.0, so 1250 is shown as "￥ 12.5" and 1200 as "￥ 12.0".
		m_textMoney.setText("￥ "+String.valueOf(m_Entity.amount/100.0));
		
		m_layoutSubmit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if (viladate())
					AddFwtEvaluation();
			}
		});
	}
	
	/**
	 * Returns true only when both comment boxes have text, and both empty cases show the same
	 * toast. The ratings are not checked, so zero stars can be sent.
	 */
	private boolean viladate() {
		boolean bResult = false;
		if (StringUtils.isEmpty(m_editServerComment))
			toast("请输入评价内容");
		else if (StringUtils.isEmpty(m_editPlatformComment))
			toast("请输入评价内容");
		else
			bResult = true;
		
		return bResult;
	}

	@Override
	protected void loadData() {
		updateSuccessView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_evaluate_server;
	}
	
	/**
	 * 提交评价
	 */
	private void AddFwtEvaluation(){
		MyApplication application = (MyApplication)getApplication();
		String szSessionId = MyApplication.m_szSessionId;
		String szServerComment = StringUtils.getEditText(m_editServerComment);
		String szPlatformComment = StringUtils.getEditText(m_editPlatformComment);
		// Each rating is truncated to an int before it is turned into a string, so 3.5 stars is
		// sent as "3".
		String nServerScore = (int)m_mRetingbar1.getRating()+"";
		String nAttitudeScore = (int)m_mRetingbar2.getRating()+"";
		String nDeliveryScore = (int)m_mRetingbar3.getRating()+"";
		CMTool.progressDialogShow(this, "请稍候...", false);
		// The arguments go in the order the service expects: server score, attitude score, server
		// comment, delivery score, then platform comment.
		Call<Object> call = UtilHttpRequest.getIServerResource().EvaluateOrder(szSessionId,m_Entity.base_Id,nServerScore,nAttitudeScore,szServerComment,nDeliveryScore,szPlatformComment);
		UtilModel.FetchMap(this, call, new ResultStringCallBack() {
			@Override
			public void onSuccess(Map<String, String> map) {
				if(map != null){
					String szResult = map.get("ret");
					// The dialog is closed before the result is checked, so it disappears on any
					// non-null reply.
					CMTool.progressDialogDismiss();
					if(szResult.equals("ok")){
						toast("评论成功");
						// On success the order detail screen is finished and its static reference
						// cleared before this screen finishes, so neither remains open.
						if(MyServerBuyOrderDetailActivity.m_activity!=null){
							MyServerBuyOrderDetailActivity.m_activity.finish();
							MyServerBuyOrderDetailActivity.m_activity = null;
						}
						finish();
					}
					else if(szResult.equals("exist"))
						toast("您已评论，不能再次评论");
					else
						toast("提交失败");
				}
			}
			@Override
			public void onFailure(String error) {
				// A failed request only closes the progress dialog, with no message to the user.
				CMTool.progressDialogDismiss();
			}
		});
	}
}
