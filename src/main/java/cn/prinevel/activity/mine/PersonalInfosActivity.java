/*
 * Shows the card fields passed in by the first page as read-only text, with a checkbox for making
 * the card public. SaveCard blocks double saves and saves without a login, then sends the fields,
 * the public flag as 1 or 0, and the session ID. On success OnSaved merges the reply into a user
 * record, stores it under the current session ID, posts "ok", opens MainActivity if needed, and
 * finishes. On failure only a toast is shown, and the screen stays open for a retry.
 */
package cn.prinevel.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.prinevel.MainActivity;
import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.EventBaseModel;
import cn.prinevel.model.ImsUserInfo;
import cn.prinevel.model.ImsUserInfoCard;
import cn.prinevel.viewModel.UtilModel;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 完善名片第二页: 显示第一页填写的名片(参数 name、company、position、type、address),
 * 选择是否公开名片, "完成"时保存到服务器(v1/user/card), 更新本地用户信息,
 * 发出 EventBus "ok"(关闭第一页)并关闭本页。参数 isWelcome 为 true 时(首次完善)随后进入主界面。
 */
public class PersonalInfosActivity extends BaseActivity {

    private TextView m_textName;
    private TextView m_textCompany;
    private TextView m_textPosition;
    private TextView m_textType;
    private TextView m_textAddress;
    private CheckBox m_checkPublic;
    private Button m_btnSave;

    private MyApplication m_application;
    private boolean m_bIsWelcome;
    private String m_szName;
    private String m_szCompany;
    private String m_szPosition;
    private String m_szType;
    private String m_szAddress;
    /**
     * True while the save request is pending; both callbacks clear it.
     */
    private boolean m_bSaving = false;

    @Override
    public int getMainLayout() {
        return R.layout.activity_personal_infos;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        Intent intent = getIntent();
        m_bIsWelcome = intent.getBooleanExtra("isWelcome", false);
        // Text trims each value and turns a missing extra into "", so the request never carries
        // null for these fields.
        m_szName = Text(intent.getStringExtra("name"));
        m_szCompany = Text(intent.getStringExtra("company"));
        m_szPosition = Text(intent.getStringExtra("position"));
        m_szType = Text(intent.getStringExtra("type"));
        m_szAddress = Text(intent.getStringExtra("address"));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("完善名片信息");
        m_textName = getViewById(R.id.text_card_name);
        m_textCompany = getViewById(R.id.text_card_company);
        m_textPosition = getViewById(R.id.text_card_position);
        m_textType = getViewById(R.id.text_card_type);
        m_textAddress = getViewById(R.id.text_card_address);
        m_checkPublic = getViewById(R.id.check_card_public);
        m_btnSave = getViewById(R.id.button_save);

        m_textName.setText("姓名: " + m_szName);
        m_textCompany.setText("公司: " + m_szCompany);
        m_textPosition.setText("职位: " + m_szPosition);
        m_textType.setText("公司类别: " + m_szType);
        m_textAddress.setText("地址: " + m_szAddress);
        // Public is checked by default, which the save request sends as 1.
        m_checkPublic.setChecked(true);

        m_btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveCard();
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    private static String Text(String sz) {
        return sz == null ? "" : sz.trim();
    }

    private void SaveCard() {
        if (m_bSaving) {
            return;
        }
        // Checked before m_bSaving is set, so a tap while logged out does not lock later saves.
        if (!m_application.IsLogin()) {
            toast("请先登录");
            return;
        }
        m_bSaving = true;
        Call<ImsUserInfoCard> call = UtilHttpRequest.getIUserResource().SaveUserCard(MyApplication.m_szSessionId,
                m_szName, m_szCompany, m_szPosition, m_szType, m_szAddress, m_checkPublic.isChecked() ? 1 : 0);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                m_bSaving = false;
                // A reply of any other type is passed on as null, and OnSaved then falls back to
                // the local values entirely.
                OnSaved(obj instanceof ImsUserInfoCard ? (ImsUserInfoCard) obj : null);
            }

            @Override
            public void onFailure(String error) {
                m_bSaving = false;
                toast("保存失败: " + error);
            }
        });
    }

    /**
     * 保存成功: 更新本地用户的名片信息, 关闭两页
     */
    private void OnSaved(ImsUserInfoCard card) {
        // 服务器回复的用户信息是本人的才用, 否则在本地的用户信息上修改
        ImsUserInfo userInfo = card != null && card.imsUserInfo != null
                && card.imsUserInfo.m_ulUserID == m_application.GetLocalUserID()
                ? card.imsUserInfo : m_application.GetLocalUserInfo();
        // If neither the reply nor local storage has a user record, nothing is stored locally, but
        // the success steps below still run.
        if (userInfo != null) {
            // The name always comes from this page; the other four fields prefer the server's
            // echoed value when it is not null.
            userInfo.m_szRealName = m_szName;
            // For example, if the reply's company is "X", then "X" is stored even if the first
            // page sent something else.
            userInfo.m_szCompany = card != null && card.company != null ? card.company : m_szCompany;
            userInfo.m_szPosition = card != null && card.position != null ? card.position : m_szPosition;
            userInfo.m_szIndustry = card != null && card.industry != null ? card.industry : m_szType;
            userInfo.m_szCompanyAdd = card != null && card.companyAddress != null ? card.companyAddress : m_szAddress;
            // Rewrites the stored login with the same session ID, so only the user record changes.
            m_application.SaveLoginInfo(MyApplication.m_szSessionId, userInfo);
        }
        toast("保存成功");
        EventBus.getDefault().post(new EventBaseModel("ok"));
        if (m_bIsWelcome) {
            Intent intent = new Intent(this, MainActivity.class);
            // With CLEAR_TOP, a MainActivity already in the task is brought forward and the
            // activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }
}
