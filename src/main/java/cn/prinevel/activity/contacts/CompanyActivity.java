/*
 * Shows one company's details. initVariables reads the long extra "userid", and loadData sends
 * FetchCompanyInfo for it through UtilModel.FetchObject. The reply may be a JSON string or an
 * already parsed object, so it is first brought back to JSON text, loaded into a CmdPacket and
 * built into an ImsCompany. A reply without a company name counts as not found and shows the error
 * view, as do a missing id and a failed request. Otherwise OnFetchCompany fills the text views
 * that initViews looked up, and only then is the success view shown.
 */
package cn.prinevel.activity.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.ImsCompany;
import cn.prinevel.utils.cmdpacket.CmdPacket;
import cn.prinevel.viewModel.UtilModel;

import com.google.gson.Gson;

import retrofit2.Call;

/**
 * 企业详情(专家库的企业模式点中一家企业时打开): 按参数 userid(企业的用户ID, long)向服务器取企业,
 * 显示名称、行业、技术领域、联系人、电话、邮箱、地址、注册资金、员工数、经营范围、经营产品和简介。
 * 回复与企业列表的一项相同: 一个数据包(ImsCompany 的属性名), 为 JSON 文本或 JSON 对象。
 */
public class CompanyActivity extends BaseActivity {

    private TextView m_textName;
    private TextView m_textIndustry;
    private TextView m_textTechfield;
    private TextView m_textContact;
    private TextView m_textPhone;
    private TextView m_textEmail;
    private TextView m_textAddress;
    private TextView m_textRegcapital;
    private TextView m_textEmployee;
    private TextView m_textScope;
    private TextView m_textProduct;
    private TextView m_textIntro;

    /**
     * 0 when the extra is missing; loadData treats any value of 0 or less as "no company".
     */
    private long m_ulUserID;
    /**
     * Replaced on each successful reply and read only by OnFetchCompany.
     */
    private ImsCompany m_company;

    @Override
    public int getMainLayout() {
        return R.layout.activity_company;
    }

    @Override
    protected void initVariables() {
        m_ulUserID = getIntent().getLongExtra("userid", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textBack.setVisibility(View.VISIBLE);
        setTitle("企业详情");
        m_textName = getViewById(R.id.text_company_name);
        m_textIndustry = getViewById(R.id.text_company_industry);
        m_textTechfield = getViewById(R.id.text_company_techfield);
        m_textContact = getViewById(R.id.text_company_contact);
        m_textPhone = getViewById(R.id.text_company_phone);
        m_textEmail = getViewById(R.id.text_company_email);
        m_textAddress = getViewById(R.id.text_company_address);
        m_textRegcapital = getViewById(R.id.text_company_regcapital);
        m_textEmployee = getViewById(R.id.text_company_employee);
        m_textScope = getViewById(R.id.text_company_scope);
        m_textProduct = getViewById(R.id.text_company_product);
        m_textIntro = getViewById(R.id.text_company_intro);
    }

    @Override
    protected void loadData() {
        // Without a valid id no request is sent.
        if (m_ulUserID <= 0) {
            updateErrorView();
            return;
        }
        Call<Object> call = UtilHttpRequest.getITechnologyResource().FetchCompanyInfo(m_ulUserID);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // 数据包为 JSON 文本(同企业列表)或 JSON 对象
                String szPacket = obj instanceof String ? (String) obj : new Gson().toJson(obj);
                // Both reply forms go through the same CmdPacket parsing, so ImsCompany is always
                // built from JSON text.
                CmdPacket cmdPacket = new CmdPacket();
                cmdPacket.SetString(szPacket);
                m_company = new ImsCompany(cmdPacket);
                // An empty or missing company name is taken to mean the server found no company.
                if (m_company.m_strCorpname == null || m_company.m_strCorpname.length() == 0) {
                    updateErrorView();
                    return;
                }
                // The views are filled before the success view appears, so the page never shows
                // with empty fields.
                OnFetchCompany();
                updateSuccessView();
            }

            @Override
            public void onFailure(String error) {
                updateErrorView();
            }
        });
    }

    private void OnFetchCompany() {
        m_textName.setText(m_company.m_strCorpname);
        m_textIndustry.setText("行业分类: " + m_company.m_strIndustry);
        m_textTechfield.setText("技术领域: " + m_company.m_strTechfield);
        m_textContact.setText("联系人: " + m_company.m_strContactname);
        // Telephone and mobile are joined by two spaces when both exist. For example, "T" and "M"
        // give "T  M", mobile only gives "M", and telephone only gives "T".
        String szPhone = m_company.m_strTelephone;
        if (m_company.m_strMobile.length() > 0) {
            szPhone = szPhone.length() == 0 ? m_company.m_strMobile : szPhone + "  " + m_company.m_strMobile;
        }
        m_textPhone.setText("电话: " + szPhone);
        m_textEmail.setText("邮箱: " + m_company.m_strEmail);
        // Province, city, region and street address are joined with no separator.
        m_textAddress.setText("地址: " + m_company.m_strProvince + m_company.m_strCity
                + m_company.m_strRegion + m_company.m_strRegAddress);
        m_textRegcapital.setText("注册资金: " + m_company.m_strRegcapital);
        m_textEmployee.setText("员工数: " + m_company.m_ulEmployee);
        m_textScope.setText("经营范围: " + m_company.m_strScope);
        m_textProduct.setText("经营产品: " + m_company.m_strProduct);
        // The introduction is shown without a label, unlike the other fields.
        m_textIntro.setText(m_company.m_strIntro);
    }
}
