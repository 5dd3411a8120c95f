/*
 * Displays one equipment service record fetched from the server by the id passed in the intent. It
 * also offers share, favorite, online consultation and phone actions for that record.
 * BaseActivity's overrides supply the layout, read the intent and bind the views, and loadData
 * issues the request. On success, updateUI fills the text views, hands the joined address to the
 * map fragment and gives the long texts to the three web-view fragments. mDetail and
 * m_bIsCollection are the shared state: actions that need the record check mDetail first, and the
 * favorite flag drives the star icon and the event posted on cancel.
 */
package cn.prinevel.activity.homePage.server.equipment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.login.LoginActvity;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.interfaces.IEntrepreneurResource;
import cn.prinevel.interfaces.IEquipmentResourse;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.EquipmentDetail;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.MyUtilModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class EquipmentDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    /**
     * Read from the "baseId" extra and used as the key for the detail request and both favorite
     * calls, so it must be set before loadData runs.
     */
    private String mBaseId;

    private TextView mTvTitle;          //标题
    private TextView mTvTime;           //发布时间
    private TextView mTvViews;          //浏览量
    private TextView mTvViewComplete;   //查看完整参数
    private ImageView mIvPic;           //设备图片

    private TextView mTv11;             //仪器分类
    private TextView mTv12;             //设备数量
    private TextView mTv13;             //规格型号
    private TextView mTv14;             //当前状态
    private TextView mTv15;             //是否共享
    private TextView mTv16;             //收费标准
    private TextView mTv21;             //产地所在国家
    private TextView mTv22;             //设备原价
    private TextView mTv23;             //购买时间
    private TextView mTv24;             //认证情况
    private TextView mTv31;             //技术委托领域
    private TextView mTv32;             //用途
    private TextView mTv41;             //联系人
    private TextView mTv42;             //联系电话
    private TextView mTv43;             //联系邮箱
    private TextView mTv44;             //联系地址

    private WebViewFragment mFragmentContent1;      //主要性能指标
    private WebViewFragment mFragmentContent2;      //主要功能
    private WebView1Fragment mFragmentContent3;     //仪器升级改造
    private DetailMapFragment mFragmentMap;         //地图

    private LinearLayout mLlCall;        //电话咨询
    private LinearLayout mLlOnlineAsk;    //在线咨询
    private LinearLayout mLlStore;       //收藏

    private ImageView mIvStore;

    //数据
    private EquipmentDetail mDetail;
    /**
     * Provides the login check that gates the favorite and consultation actions.
     */
    private MyApplication mApplication;
    /**
     * Set from the server's isCollection value, then changed only by a successful add or delete.
     * It is read by store(), updateFavorite() and onBtnCancel().
     */
    private boolean m_bIsCollection;

    @Override
    public int getMainLayout() {
        return R.layout.activity_equipment_detail;
    }

    @Override
    protected void initVariables() {
        mContext = this;
        mApplication = (MyApplication) getApplication();

        mBaseId = getIntent().getStringExtra("baseId");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("仪器服务详情");
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.ic_share);

        // The share icon opens the share menu through this listener; action_Right1Image below only
        // defers to the base class.
        m_right1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitMenuPopWindow();
            }
        });

        mLlCall = (LinearLayout) findViewById(R.id.ll_call);
        mLlOnlineAsk = (LinearLayout) findViewById(R.id.ll_online_ask);
        mLlStore = (LinearLayout) findViewById(R.id.ll_store);

        // The fragments come from the layout by id, so they exist once the content view is set;
        // updateUI later pushes data into them.
        mFragmentContent1 = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_1);
        mFragmentContent2 = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_2);
        mFragmentContent3 = (WebView1Fragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_3);
        mFragmentMap = (DetailMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);

        mTv44 = (TextView) findViewById(R.id.tv_4_4);
        mTv43 = (TextView) findViewById(R.id.tv_4_3);
        mTv42 = (TextView) findViewById(R.id.tv_4_2);
        mTv41 = (TextView) findViewById(R.id.tv_4_1);
        mTv32 = (TextView) findViewById(R.id.tv_3_2);
        mTv31 = (TextView) findViewById(R.id.tv_3_1);
        mTv24 = (TextView) findViewById(R.id.tv_2_4);
        mTv23 = (TextView) findViewById(R.id.tv_2_3);
        mTv22 = (TextView) findViewById(R.id.tv_2_2);
        mTv21 = (TextView) findViewById(R.id.tv_2_1);
        mTv16 = (TextView) findViewById(R.id.tv_1_6);
        mTv15 = (TextView) findViewById(R.id.tv_1_5);
        mTv14 = (TextView) findViewById(R.id.tv_1_4);
        mTv13 = (TextView) findViewById(R.id.tv_1_3);
        mTv12 = (TextView) findViewById(R.id.tv_1_2);
        mTv11 = (TextView) findViewById(R.id.tv_1_1);
        mTvViewComplete = (TextView) findViewById(R.id.tv_view_complete);

        mTvViews = (TextView) findViewById(R.id.tv_views);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mIvStore = (ImageView) findViewById(R.id.iv_store);

        mLlStore.setOnClickListener(this);
        mLlOnlineAsk.setOnClickListener(this);
        mLlCall.setOnClickListener(this);
        mTvViewComplete.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        FetchEquipmentDetail();
    }

    private void FetchEquipmentDetail() {
        IEquipmentResourse iEquipmentResources = UtilHttpRequest.getIEquipmentResources();
        // The request carries the record id and the current session id. Only success stores
        // mDetail and runs updateUI, and both outcomes call updateSuccessView.
        Call<EquipmentDetail> call = iEquipmentResources.FetchEquipmentDetail(mBaseId, MyApplication.m_szSessionId);
        MyUtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                mDetail = (EquipmentDetail) obj;
                updateUI();

                updateSuccessView();
            }

            @Override
            public void onFailure(String errorMsg) {
                updateSuccessView();
            }
        });
    }

    @Override
    public void action_Right1Image(View view) {
        super.action_Right1Image(view);
    }

    /**
     * 初始化分享菜单popWindow
     */
    private void InitMenuPopWindow() {
        // Does nothing until the detail has loaded, since the title, link and description come
        // from it.
        if (mDetail == null) {
            return;
        }
        // The share link is Cmd.HttpWebUrl, then the equipment-detail path, then the record id.
        // The extra click listener given to the share sheet calls AddFavorite directly, without
        // the login check or the toggle used by store().
        String szNewsUri = Cmd.HttpWebUrl + "JiShu/JsEquipmentDetail/" + mDetail.getBase_Id();
        CMTool.showShare(mDetail.getBase_Name(), szNewsUri, mDetail.getGongNeng(), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFavorite();
            }
        }, mDetail.getBase_Id(), this, "");
    }

    /**
     * Fills every field from mDetail and substitutes the placeholder 暂无 or a default for null
     * values. Example: a null toll standard shows "0" with no unit, while a value of 5 shows
     * "5万元". A null sharing flag and any value other than "yes" both show 否.
     */
    private void updateUI() {
        ImageLoaderUtil.defaultImage(mIvPic, mDetail.getImgHead(), R.mipmap.image_load);

        if (mDetail.getBase_Name() == null) {
            mTvTitle.setText("暂无");
        } else {
            mTvTitle.setText(mDetail.getBase_Name());
        }
        if (mDetail.getBase_CreateTime() != null) {
            long times = CMTool.getFormatedTimes(mDetail.getBase_CreateTime());
            mTvTime.setText("发布时间: " + CMTool.getAllTimesDate(times));
        } else {
            mTvTime.setText("发布时间: 暂无");
        }

        if (StringUtils.isEmpty(mDetail.getNum())) {
            mTvViews.setText("浏览量: 0次");
        } else {
            mTvViews.setText("浏览量: " + mDetail.getNum() + "次");
        }

        mTv11.setText(mDetail.getClassify() == null ? "暂无" : mDetail.getClassify().getBase_Name());
        mTv12.setText(mDetail.getSortNo() + "台");
        mTv13.setText(mDetail.getModel() == null ? "暂无" : mDetail.getModel());
        if (mDetail.getNowState() == null || mDetail.getNowState().getBase_Name() == null) {
            mTv14.setText("该仪器未设置状态");
        } else {
            mTv14.setText(mDetail.getNowState().getBase_Name());
        }
        if (mDetail.getSharedProvisions() == null) {
            mTv15.setText("否");
        } else {
            mTv15.setText(mDetail.getSharedProvisions().equals("yes") ? "是" : "否");
        }
        mTv16.setText(mDetail.getTollStandard() == null ? "0" : mDetail.getTollStandard() + "万元");
        if (mDetail.getCountryOfOrigin() == null) {
            mTv21.setText("产地所在国家:" + "暂无");
        } else {
            mTv21.setText("产地所在国家:" + mDetail.getCountryOfOrigin());
        }
        mTv22.setText("设备原价:" + (mDetail.getOriginalPrice() == null ? "0" : mDetail.getOriginalPrice() + "万元"));
        if (mDetail.getBuyTime() == null) {
            mTv23.setText("购买日期:");
        } else {
            mTv23.setText("购买日期:" + CMTool.getFormatDateTime(mDetail.getBuyTime()));
        }
        if (mDetail.getVerificationStatus() == null || StringUtils.isEmpty(mDetail.getVerificationStatus().getBase_Name())) {
            mTv24.setText("仪器认证情况:暂未认证");
        } else {
            mTv24.setText("仪器认证情况:" + mDetail.getVerificationStatus().getBase_Name());
        }
        mTv31.setText(mDetail.getEntrust() == null ? "暂无" : mDetail.getEntrust());
        mTv32.setText(mDetail.getPurpose() == null ? "暂无" : mDetail.getPurpose());
        mTv41.setText(mDetail.getContacts() == null ? "暂无" : mDetail.getContacts());
        mTv42.setText(mDetail.getPhone() == null ? "暂无" : mDetail.getPhone());
        mTv43.setText(mDetail.getMail() == null ? "暂无" : mDetail.getMail());
        // Joins the province, city and district names with no separator and drops a null city or
        // district, so a province P with district D reads "PD". With no province, the placeholder
        // is shown.
        if (mDetail.getProvince() == null) {
            mTv44.setText("暂无");
        } else {
            mTv44.setText(mDetail.getProvince().getBase_Name() +
                    (mDetail.getCity() == null ? "" : mDetail.getCity().getBase_Name()) +
                    (mDetail.getDistrict() == null ? "" : mDetail.getDistrict().getBase_Name()));
        }
        // The map geocodes exactly the label text, so the placeholder itself is sent when there is
        // no province.
        mFragmentMap.setAddress(mTv44.getText().toString());

        mFragmentContent1.setWebData("主要性能指标", mDetail.getTechnicalIndex() == null ? "暂无" : mDetail.getTechnicalIndex());
        mFragmentContent2.setWebData("主要功能", mDetail.getGongNeng() == null ? "暂无" : mDetail.getGongNeng());
        // Without a reform time, the company and the detail each fall back to the placeholder.
        // With a reform time, the time is formatted and the company and detail are passed as they
        // are.
        if (mDetail.getReformTime() == null) {
            mFragmentContent3.setWebData("仪器升级改造情况", "暂无", mDetail.getReformCompany() == null ? "暂无" : mDetail.getReformCompany(), mDetail.getReformDetail() == null ? "暂无" : mDetail.getReformDetail());
        } else {
            mFragmentContent3.setWebData("仪器升级改造情况", CMTool.getFormatDateTime(mDetail.getReformTime()), mDetail.getReformCompany(), mDetail.getReformDetail());
        }

        // Only the value 1 counts as favorited; any other value clears the flag.
        m_bIsCollection = mDetail.getIsCollection() == 1 ? true : false;
        updateFavorite();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_view_complete: {
                // Opens the full-parameter screen and passes the current record under the "detail"
                // extra.
                Intent intent = new Intent(mContext, ParameterActivity.class);
                intent.putExtra("detail", mDetail);
                jumpActivity(intent);
                break;
            }
            case R.id.ll_store: {
                store();
                break;
            }
            case R.id.ll_online_ask: {
                msg();
                break;
            }
            case R.id.ll_call: {
                // The call button does nothing until the record has loaded.
                if (mDetail != null) {
                    call(mDetail.getPhone());
                }
                break;
            }
        }
    }

    //收藏
    private void store() {
        // A logged-out user is sent to login instead. Otherwise the current flag picks delete or
        // add, so each tap toggles the favorite.
        if (!mApplication.IsLogin()) {
            jumpActivity(new Intent(mContext, LoginActvity.class));
        } else {
            if (m_bIsCollection) {
                DeleteFavorite();
            } else {
                AddFavorite();
            }
        }
    }

    //在线咨询
    private void msg() {
        // Uses the same login gate as store(). Once logged in, it opens a contact screen for the
        // record's creator, provided the record has loaded.
        if (!mApplication.IsLogin()) {
            jumpActivity(new Intent(mContext, LoginActvity.class));
        } else {
            if (mDetail != null) {
                CMTool.jumpContact(this,mDetail.getCreator());
            }
        }
    }


    //收藏删除
    private void DeleteFavorite() {
        IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
        Call<Object> objectCall = iEntrepreneurResource.DelFavorite(mBaseId, MyApplication.m_szSessionId);
        MyUtilModel.FetchMap(this, objectCall, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // Only an "ok" reply clears the flag; any other reply or a failure leaves the icon
                // as it was.
                if (map != null && map.get("ret").equals("ok")) {
                    m_bIsCollection = false;
                    updateFavorite();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    //添加收藏
    private void AddFavorite() {
        IEntrepreneurResource iEntrepreneurResource = UtilHttpRequest.getIEntrepreneurResource();
        Call<Object> call = iEntrepreneurResource.AddFavorite(mBaseId, "jsEquipment", MyApplication.m_szSessionId);
        MyUtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (map == null) {
                    return;
                }
                String ret = map.get("ret");
                // Both "ok" and "exist" mean the record is now among the favorites, so both set
                // the flag; other replies change nothing.
                if (ret.equals("ok")) {
                    m_bIsCollection = true;
                    updateFavorite();
                } else if (ret.equals("exist")) {
                    m_bIsCollection = true;
                    updateFavorite();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Must run after initViews, since it sets the image on mIvStore. It shows the collected icon
     * when the flag is set and the plain store icon otherwise.
     */
    public void updateFavorite() {
        if (m_bIsCollection) {
            mIvStore.setImageResource(R.mipmap.icon_collect_true);
        } else {
            mIvStore.setImageResource(R.mipmap.ic_store);
        }
    }

    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call
        // to the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBtnCancel() {
        // When leaving with the record not favorited, it posts the string "refreshCollect" on the
        // default EventBus so any subscriber to it can refresh, then closes the screen.
        if (!m_bIsCollection) {
            EventBus.getDefault().post("refreshCollect");
        }
        finish();
    }
}
