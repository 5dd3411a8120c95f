/*
 * Shows the full parameter sheet of one piece of equipment, built entirely from the
 * EquipmentDetail passed in the launching intent with no further fetching. initViews builds three
 * panels once (basic data, manufacturer and equipment state), each through its own create method
 * that fills text views and puts a placeholder in for missing values, and attaches each panel
 * under its container. A header row and its arrow icon toggle each panel by detaching or
 * reattaching the same cached view, and a boolean per panel records which state it is in.
 */
package cn.prinevel.activity.homePage.server.equipment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.EquipmentDetail;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;

/**
 * 项目描述：完整仪器参数
 *
 */
public class ParameterActivity  extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private TextView m_tvName;
    private LinearLayout m_llBasicData,m_ll1,m_llEquipmentState,m_ll3,m_lLManufacturer,m_ll2;
    private ImageView m_iv1,m_iv3,m_iv2;
    private EquipmentDetail m_detail;
    private View m_view1,m_view2,m_view3;
    /**
     * All three panels start expanded, and each flag must match whether its cached view is
     * attached, because onClick chooses between removeView and addView from the flag alone.
     */
    private boolean isOpened1 = true,isOpened2 =true,isOpened3 = true;
    @Override
    public int getMainLayout() {
        return R.layout.activity_parameter;
    }

    @Override
    protected void initVariables() {
        mContext = this;
        // Read once from the "detail" extra; initViews and every create method dereference it
        // without a null check, so the launching code must supply it.
        m_detail =(EquipmentDetail) getIntent().getSerializableExtra("detail");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitle("完整仪器参数");
        m_tvName = (TextView)findViewById(R.id.tv_name);
        m_llEquipmentState = (LinearLayout)findViewById(R.id.ll_equipment_state);
        m_ll3 = (LinearLayout)findViewById(R.id.ll_3);
        m_iv3 = (ImageView)findViewById(R.id.iv_3);
        m_lLManufacturer=(LinearLayout)findViewById(R.id.ll_manufacturer);
        m_ll2 = (LinearLayout)findViewById(R.id.ll_2);
        m_iv2 = (ImageView)findViewById(R.id.iv_2);
        m_llBasicData = (LinearLayout)findViewById(R.id.ll_basic_data);
        m_ll1 = (LinearLayout)findViewById(R.id.ll_1);
        m_iv1 = (ImageView)findViewById(R.id.iv_1);
        m_ll1.setOnClickListener(this);
        m_iv1.setOnClickListener(this);
        m_ll2.setOnClickListener(this);
        m_iv2.setOnClickListener(this);;
        m_ll3.setOnClickListener(this);
        m_iv3.setOnClickListener(this);
        // A null name falls back to the placeholder, but an empty string is shown as it is, unlike
        // the fields checked with StringUtils.isEmpty.
        m_tvName.setText("名称:　"+(m_detail.getBase_Name()==null?"暂无":m_detail.getBase_Name()));

        // Each panel is inflated and filled once here and then kept in a field, so collapsing and
        // expanding reuse the same view rather than rebuilding it.
        m_view1 = createView1();
        m_view2 = createView2();
        m_view3 = createView3();
        // With the flags at their initial true values only the add branches run; the else branches
        // apply only if a flag starts false, emptying the container and showing the down arrow.
        if (isOpened1) {
            m_llBasicData.addView(m_view1);
            m_iv1.setImageResource(R.mipmap.ic_up);
        } else {
            m_llBasicData.removeAllViews();
            m_iv1.setImageResource(R.mipmap.ic_down);
        }
        if (isOpened2) {
            m_lLManufacturer.addView(m_view2);
            m_iv2.setImageResource(R.mipmap.ic_up);
        } else {
            m_lLManufacturer.removeAllViews();
            m_iv2.setImageResource(R.mipmap.ic_down);
        }
        if (isOpened3) {
            m_llEquipmentState.addView(m_view3);
            m_iv3.setImageResource(R.mipmap.ic_up);
        } else {
            m_llEquipmentState.removeAllViews();
            m_iv3.setImageResource(R.mipmap.ic_down);
        }
    }

    @Override
    protected void loadData() {
        // Nothing is loaded here, since every value arrived with the intent.
        updateSuccessView();
    }

    // 基本资料
    private View createView1() {
        // Inflated with a null root, so the view is detached until initViews or onClick adds it to
        // a container.
        View view = LayoutInflater.from(this).inflate(R.layout.view_basic_data, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv_3);
        TextView tv4 = (TextView) view.findViewById(R.id.tv_4);
        TextView tv5 = (TextView) view.findViewById(R.id.tv_5);
        TextView tv6 = (TextView) view.findViewById(R.id.tv_6);
        TextView tv7 = (TextView) view.findViewById(R.id.tv_7);
        TextView tv8 = (TextView) view.findViewById(R.id.tv_8);
        TextView tv9 = (TextView) view.findViewById(R.id.tv_9);
        TextView tv10 = (TextView) view.findViewById(R.id.tv_10);
        tv1.setText(m_detail.getEntrust() == null ? "暂无" : m_detail.getEntrust());
        tv2.setText(m_detail.getEnglishName() == null ? "暂无" : m_detail.getEnglishName());
        tv3.setText(m_detail.getModel() == null ? "暂无" : m_detail.getModel());
        // Classification is a nested object, so both the object and its name are checked before
        // either is used.
        if ((m_detail.getClassify() != null && m_detail.getClassify().getBase_Name() != null)) {
            tv4.setText(m_detail.getClassify().getBase_Name());
        } else {
            tv4.setText("暂无");
        }
        // Count and price are appended to their unit suffixes directly, with no placeholder
        // branch.
        tv5.setText(m_detail.getSortNo() + "台");
        tv6.setText(m_detail.getOriginalPrice() + "万元");
        if ((m_detail.getVerificationStatus() != null) && m_detail.getVerificationStatus().getBase_Name() != null) {
            tv7.setText(m_detail.getVerificationStatus().getBase_Name());
        } else {
            tv7.setText("暂未认证");
        }
        // isEmpty treats an empty purpose the same as a missing one, and both give the
        // placeholder.
        if ((StringUtils.isEmpty(m_detail.getPurpose()))) {
            tv8.setText("暂无");
        } else {
            tv8.setText(m_detail.getPurpose());
        }
        // Dates are formatted by CMTool only when present, and a null date shows the placeholder.
        if (m_detail.getBuyTime() == null) {
            tv9.setText("暂无");
        } else {
            tv9.setText(CMTool.getFormatDateTime(m_detail.getBuyTime()));
        }
        if (m_detail.getProductionTime() == null) {
            tv10.setText("暂无");
        } else {
            tv10.setText(CMTool.getFormatDateTime(m_detail.getProductionTime()));
        }
        return view;
    }
    // 制造方
    private View createView2() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_manufacturer, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv_3);
        // These three values are set as returned, without the placeholder fallback that the other
        // panels use.
        tv1.setText(m_detail.getManufacturer());
        tv2.setText(m_detail.getCountryOfOrigin());
        tv3.setText(m_detail.getManufacturerPhone());
        return view;
    }
    // 仪器状态
    private View createView3() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_equipment_state, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv_3);
        TextView tv4 = (TextView) view.findViewById(R.id.tv_4);
        TextView tv5 = (TextView) view.findViewById(R.id.tv_5);
        TextView tv6 = (TextView) view.findViewById(R.id.tv_6);
        TextView tv7 = (TextView) view.findViewById(R.id.tv_7);
        TextView tv8 = (TextView) view.findViewById(R.id.tv_8);
        TextView tv9 = (TextView) view.findViewById(R.id.tv_9);
        TextView tv10 = (TextView) view.findViewById(R.id.tv_10);
        // A missing state object and a missing state name both lead to the not-set message.
        if((m_detail.getNowState()!=null&& m_detail.getNowState().getBase_Name()!=null)){
            tv1.setText(m_detail.getNowState().getBase_Name());
        }else{
            tv1.setText("该仪器未设置状态");
        }
        if (m_detail.getSharedProvisions() == null) {
            tv2.setText("否");
        } else {
            // Only the exact, case-sensitive string "yes" gives the affirmative text, so "Yes",
            // any other value or null all show the negative one.
            tv2.setText(m_detail.getSharedProvisions().equals("yes") ? "是" : "否");
        }
        // A null run time is shown as zero hours rather than as the placeholder.
        if (m_detail.getRunTime() == null) {
            tv3.setText("0小时");
        } else {
            tv3.setText(m_detail.getRunTime() + "小时");
        }
        // A null fee shows a bare 0 with no unit, while a present fee gets the unit suffix, so 1.5
        // becomes 1.5万元.
        tv4.setText(m_detail.getTollStandard() == null ? "0" : m_detail.getTollStandard() + "万元");
        // The six remaining fields share one rule: null or empty gives the placeholder, and
        // otherwise the value is shown with its unit.
        tv5.setText(StringUtils.isEmpty(m_detail.getRunTimeLast()) ? "暂无" : m_detail.getRunTimeLast() + "小时");
        tv6.setText(StringUtils.isEmpty(m_detail.getRunTimeForeign()) ? "暂无" : m_detail.getRunTimeForeign() + "小时");
        tv7.setText(StringUtils.isEmpty(m_detail.getTestCountLast()) ? "暂无" : m_detail.getTestCountLast() + "台");
        tv8.setText(StringUtils.isEmpty(m_detail.getTestCountForeignt()) ? "暂无" : m_detail.getTestCountForeignt() + "台");
        tv9.setText(StringUtils.isEmpty(m_detail.getIncomeLast()) ? "暂无" : m_detail.getIncomeLast() + "万元");
        tv10.setText(StringUtils.isEmpty(m_detail.getIncomeForeign()) ? "暂无" : m_detail.getIncomeForeign() + "万元");

        return view;
    }
    @Override
    public void onClick(View v) {
        // Each header row and its arrow share a case, so a tap on either one toggles the same
        // panel.
        switch (v.getId()) {
            case R.id.ll_1:
            case R.id.iv_1:{
                if (isOpened1) {
                // Only the cached view is removed, so it can be added back later; adding a view
                // that still has a parent throws, and the flag prevents that by tracking
                // attachment.
                m_llBasicData.removeView(m_view1);
                m_iv1.setImageResource(R.mipmap.ic_down);
                } else {
                m_llBasicData.addView(m_view1);
                m_iv1.setImageResource(R.mipmap.ic_up);
                }
                // The flag flips after the view change, so it names the state just entered.
                isOpened1 = !isOpened1;
                break;
            }
            case R.id.ll_2:
            case R.id.iv_2:{
                if (isOpened2) {
                m_lLManufacturer.removeView(m_view2);
                m_iv2.setImageResource(R.mipmap.ic_down);
                } else {
                m_lLManufacturer.addView(m_view2);
                m_iv2.setImageResource(R.mipmap.ic_up);
                }
                isOpened2 = !isOpened2;
            break;
            }
            case R.id.ll_3:
            case R.id.iv_3:{
                if (isOpened3) {
                    m_llEquipmentState.removeView(m_view3);
                    m_iv3.setImageResource(R.mipmap.ic_down);
                } else {
                    m_llEquipmentState.addView(m_view3);
                    m_iv3.setImageResource(R.mipmap.ic_up);
                }
                isOpened3 = !isOpened3;
                break;
        }
    }
 }
}
