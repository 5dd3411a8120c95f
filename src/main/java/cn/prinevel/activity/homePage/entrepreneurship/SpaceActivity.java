/*
 * Shows one entrepreneurship space fetched by the "spaceid" extra. The flow is: read the id, bind
 * the views, send the request, and only a reply of the expected entity type reaches OnFetchSpace.
 * The entity carries two sets of fields for much of the same data, and First picks whichever is
 * filled, preferring the m_sz ones. The space brief goes to a SpaceFragment in the brief frame.
 */
package cn.prinevel.activity.homePage.entrepreneurship;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.EntrepreneurAreaListEntity;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.UtilModel;

import retrofit2.Call;

/**
 * 双创载体(空间)详情: 按参数 spaceid 向服务器取载体, 显示图片、名称、类型、规模、地址、
 * 基础服务、增值服务、孵化与入驻数、联系人, 下方为载体简介(SpaceFragment)。
 */
public class SpaceActivity extends BaseActivity {

    private ImageView m_imagePicture;
    private TextView m_textName;
    private TextView m_textType;
    private TextView m_textSize;
    private TextView m_textAddress;
    private TextView m_textBasisService;
    private TextView m_textAddedService;
    private TextView m_textEnter;
    private TextView m_textLinkman;

    private String m_szSpaceID;
    private EntrepreneurAreaListEntity m_space;

    @Override
    public int getMainLayout() {
        return R.layout.activity_space;
    }

    @Override
    protected void initVariables() {
        m_szSpaceID = getIntent().getStringExtra("spaceid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textBack.setVisibility(View.VISIBLE);
        setTitle("双创载体");
        m_imagePicture = getViewById(R.id.image_space_picture);
        m_textName = getViewById(R.id.text_space_name);
        m_textType = getViewById(R.id.text_space_type);
        m_textSize = getViewById(R.id.text_space_size);
        m_textAddress = getViewById(R.id.text_space_address);
        m_textBasisService = getViewById(R.id.text_space_basis_service);
        m_textAddedService = getViewById(R.id.text_space_added_service);
        m_textEnter = getViewById(R.id.text_space_enter);
        m_textLinkman = getViewById(R.id.text_space_linkman);
    }

    @Override
    protected void loadData() {
        // No id means no request and an immediate error view.
        if (StringUtils.isEmpty(m_szSpaceID)) {
            updateErrorView();
            return;
        }
        Call<EntrepreneurAreaListEntity> call = UtilHttpRequest.getIEntrepreneurResource().FetchEntrepreneurAreaDetail(m_szSpaceID);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // A null or differently typed result goes to the error view, so m_space is always
                // set before OnFetchSpace reads it.
                if (obj instanceof EntrepreneurAreaListEntity) {
                    m_space = (EntrepreneurAreaListEntity) obj;
                    OnFetchSpace();
                    updateSuccessView();
                } else {
                    updateErrorView();
                }
            }

            @Override
            public void onFailure(String error) {
                updateErrorView();
            }
        });
    }

    private void OnFetchSpace() {
        // Each shown value tries the m_sz field first and falls back to the other one; an empty
        // m_szSpaceName with baseName set shows baseName.
        ImageLoaderUtil.defaultImage(m_imagePicture, First(m_space.m_szSpacePicture, m_space.image));
        m_textName.setText(First(m_space.m_szSpaceName, m_space.baseName));
        m_textType.setText("空间类型: " + First(m_space.m_szSpaceType, m_space.spaceType));
        m_textSize.setText("空间规模: " + First(m_space.m_szSpaceSize, m_space.spaceSize));
        // Province, city, district and street are joined without separators; a part missing in
        // both of its fields adds nothing.
        m_textAddress.setText("地址: " + First(m_space.m_szProvince, m_space.province)
                + First(m_space.m_szCity, m_space.city) + First(m_space.m_szArea, m_space.district)
                + First(m_space.m_szAddress, ""));
        m_textBasisService.setText("基础服务: " + First(m_space.m_szBasisServiceType, ""));
        m_textAddedService.setText("增值服务: " + First(m_space.serviceName, ""));
        m_textEnter.setText("可孵化数: " + m_space.m_ulSpaceCehatchNum + "    当前入驻: " + m_space.m_ulCurrentEnter);
        // The landline is preferred over the mobile number. With neither, szPhone is "" and the
        // line shows only the name, without the spacing.
        String szPhone = First(m_space.m_szLinkmanPhone, m_space.m_szLinkmanMobile);
        m_textLinkman.setText("联系人: " + First(m_space.m_szLinkmanName, "")
                + (szPhone.length() == 0 ? "" : "    " + szPhone));

        // 载体简介
        SpaceFragment fragment = new SpaceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("brief", m_space.spaceBrief);
        fragment.setArguments(bundle);
        // replace keeps a repeated load from stacking brief fragments, and commitAllowingStateLoss
        // lets a late reply still commit after the state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_space_brief, fragment)
                .commitAllowingStateLoss();
    }

    /** 第一个非空的值, 都为空时得 "" */
    private static String First(String szFirst, String szSecond) {
        // The first value wins only if StringUtils.isEmpty rejects it as empty. The second is
        // returned even when it is empty; only null is turned into "".
        if (!StringUtils.isEmpty(szFirst)) {
            return szFirst;
        }
        return szSecond == null ? "" : szSecond;
    }
}
