/*
 * Loads one expert's profile from the server and fills the header image and text views with it.
 * initVariables reads the two possible IDs and initViews binds the views. loadData then picks the
 * request: by expert ID when one is given, otherwise by user ID; with neither, it shows the error
 * view and sends nothing. A reply of the expected type is stored in m_expert and formatted by
 * OnFetchExpert, and anything else shows the error view.
 */
package cn.prinevel.activity.homePage.technology;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.ImsExpertInfo;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.viewModel.UtilModel;

import retrofit2.Call;

/**
 * 专家详情: 头像、姓名、类型、职称、擅长领域、所在地区。
 * 参数 expertid(专家ID) 和 userid(专家的用户ID, long); 有 expertid 时按它取专家,
 * 只有 userid 时(专家列表的头像)按用户取。
 */
public class ExpertViewActivity extends BaseActivity {

    private ImageView m_imageHeader;
    private TextView m_textName;
    private TextView m_textType;
    private TextView m_textProfessionalTitle;
    private TextView m_textField;
    private TextView m_textArea;

    private String m_szExpertID;
    private long m_ulUserID;
    private ImsExpertInfo m_expert;

    @Override
    public int getMainLayout() {
        return R.layout.activity_expert_view;
    }

    @Override
    protected void initVariables() {
        m_szExpertID = getIntent().getStringExtra("expertid");
        // Defaults to 0 when the extra is absent, and loadData treats any value of 0 or less as
        // "no user ID".
        m_ulUserID = getIntent().getLongExtra("userid", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textBack.setVisibility(View.VISIBLE);
        setTitle("专家详情");
        m_imageHeader = getViewById(R.id.image_expert_header);
        m_textName = getViewById(R.id.text_expert_name);
        m_textType = getViewById(R.id.text_expert_type);
        m_textProfessionalTitle = getViewById(R.id.text_expert_title);
        m_textField = getViewById(R.id.text_expert_field);
        m_textArea = getViewById(R.id.text_expert_area);
    }

    @Override
    protected void loadData() {
        Call<ImsExpertInfo> call;
        // The expert ID wins; the user ID is used only when the expert ID is null or empty.
        if (!StringUtils.isEmpty(m_szExpertID)) {
            call = UtilHttpRequest.getITechnologyResources().FetchExpertInfo(m_szExpertID);
        } else if (m_ulUserID > 0) {
            call = UtilHttpRequest.getITechnologyResources().FetchExpertInfoByUser(m_ulUserID);
        } else {
            updateErrorView();
            return;
        }
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // A reply of any other type, or null, fails the instanceof test and shows the
                // error view.
                if (obj instanceof ImsExpertInfo) {
                    m_expert = (ImsExpertInfo) obj;
                    OnFetchExpert();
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

    private void OnFetchExpert() {
        // Uses the logo URL when there is one, with mine_head as its default image; otherwise the
        // header is set from the user-header field.
        if (!StringUtils.isEmpty(m_expert.m_strLogo)) {
            ImageLoaderUtil.defaultImage(m_imageHeader, m_expert.m_strLogo, R.mipmap.mine_head);
        } else {
            ImageLoaderUtil.setHeader(m_imageHeader, m_expert.m_ulUserHeader);
        }
        m_textName.setText(Text(m_expert.m_strExpertName));
        m_textType.setText("类型: " + Text(m_expert.m_strExpertType));
        m_textProfessionalTitle.setText("职称: " + Text(m_expert.m_strProfessionaltitle));
        // Joins the two fields with "、" and drops the separator when either side is empty. For
        // example "A" and "B" give "A、B", null and "B" give "B", and "A" with an empty second
        // field gives "A".
        String szField = Text(m_expert.m_strField1);
        if (!StringUtils.isEmpty(m_expert.m_strField2)) {
            szField = szField.length() == 0 ? m_expert.m_strField2 : szField + "、" + m_expert.m_strField2;
        }
        m_textField.setText("擅长领域: " + szField);
        // Province, city and district are run together with no separator, and missing parts simply
        // vanish.
        m_textArea.setText("所在地区: " + Text(m_expert.m_strProvince) + Text(m_expert.m_strCity)
                + Text(m_expert.m_strDistrict));
    }

    /**
     * Turns null into "", so a missing field never prints as "null".
     */
    private static String Text(String szText) {
        return szText == null ? "" : szText;
    }
}
