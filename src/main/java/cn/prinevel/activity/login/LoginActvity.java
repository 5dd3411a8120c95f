/*
 * Sends at most one login request at a time, guarded by m_bLogining, which SetLogining keeps in
 * step with the login button's enabled state. Both fields are checked locally before anything is
 * sent, and each outcome clears the guard first so the user can retry.
 */
package cn.prinevel.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.model.ImsLoginResult;
import cn.prinevel.utils.Cmd;
import cn.prinevel.viewModel.UtilModel;

import retrofit2.Call;

/**
 * 登录: 输入账号和密码后点登录, 服务器验证通过(ret 为 "ok")时保存会话(MyApplication.SaveLoginInfo),
 * 以 RESULT_OK 关闭; 失败时提示服务器给出的原因并留在本页。
 */
public class LoginActvity extends BaseActivity {

    private EditText m_editAccount;
    private EditText m_editPassword;
    private TextView m_textLogin;
    // 登录请求进行中, 期间不再发送
    private boolean m_bLogining = false;

    @Override
    public int getMainLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("登录");
        m_editAccount = getViewById(R.id.edit_account);
        m_editPassword = getViewById(R.id.edit_password);
        m_textLogin = getViewById(R.id.text_login);
        m_textLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    private void Login() {
        if (m_bLogining) {
            return;
        }
        // The account is trimmed but the password is taken exactly as typed, so spaces around a
        // password are kept.
        String szAccount = m_editAccount.getText().toString().trim();
        String szPassword = m_editPassword.getText().toString();
        if (TextUtils.isEmpty(szAccount)) {
            toast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(szPassword)) {
            toast("请输入密码");
            return;
        }
        // Set before the request so that repeated taps during the call return early at the top of
        // Login.
        SetLogining(true);
        Call<ImsLoginResult> call = UtilHttpRequest.getIUserResource().Login(szAccount, szPassword);
        // 回调在主线程执行
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Cleared first in both callbacks, so the button comes back whatever the outcome.
                SetLogining(false);
                ImsLoginResult result = (ImsLoginResult) obj;
                // A reply with ret "ok" but an empty ssid is still treated as a failure.
                if ("ok".equals(result.ret) && !TextUtils.isEmpty(result.ssid)) {
                    ((MyApplication) getApplication()).SaveLoginInfo(result.ssid, result.userinfo);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(TextUtils.isEmpty(result.msg) ? "登录失败" : result.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                SetLogining(false);
                // 空回复没有可显示的原因
                if (TextUtils.isEmpty(error) || error.equals(String.valueOf(Cmd.HttpResultEmpty))) {
                    toast("登录失败");
                } else {
                    toast(error);
                }
            }
        });
    }

    /**
     * The flag and the button's enabled state always change together here.
     */
    private void SetLogining(boolean bLogining) {
        m_bLogining = bLogining;
        m_textLogin.setEnabled(!bLogining);
    }
}
