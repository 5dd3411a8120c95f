/*
 * Reuses the first card-entry page and, once the parent has built its views, prefills four inputs
 * from the locally stored user.
 */
package cn.prinevel.activity.mine.info;

import android.os.Bundle;
import android.widget.EditText;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.mine.PersonalInfoaActivity;
import cn.prinevel.model.ImsUserInfo;
import cn.prinevel.utils.StringUtils;

/**
 * 个人信息(我的页面打开): 即完善名片的第一页 PersonalInfoaActivity,
 * 另把当前用户已有的公司、职位、公司类别和地址填进输入框。需要登录。
 */
public class SetUserInfoActivity extends PersonalInfoaActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The parent must build the views first, otherwise the lookups in Fill would find nothing
        // to fill.
        super.initViews(savedInstanceState);
        ImsUserInfo userInfo = ((MyApplication) getApplication()).GetLocalUserInfo();
        // Without a local user, the inputs stay as the parent left them.
        if (userInfo == null) {
            return;
        }
        Fill(R.id.edit_companyname, userInfo.m_szCompany);
        Fill(R.id.edit_job, userInfo.m_szPosition);
        Fill(R.id.edit_type, userInfo.m_szIndustry);
        Fill(R.id.edit_address, userInfo.m_szCompanyAdd);
    }

    /**
     * Skips a missing view or an empty value, so an input is never overwritten with an empty
     * string.
     */
    private void Fill(int nId, String szValue) {
        EditText edit = getViewById(nId);
        if (edit != null && !StringUtils.isEmpty(szValue)) {
            edit.setText(szValue);
        }
    }
}
