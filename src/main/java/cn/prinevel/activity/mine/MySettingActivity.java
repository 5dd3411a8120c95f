/*
 * Shows the logout button only while a session exists, checked in loadData after initViews has
 * bound it; logging out clears the session and finishes with RESULT_LOGOUT.
 */
package cn.prinevel.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;

/**
 * 设置: 已登录时可退出登录。退出登录清除会话(MyApplication.ClearLoginInfo), 以结果码 100 返回,
 * 我的页面据此刷新并发出 "logout"。
 */
public class MySettingActivity extends BaseActivity {

    /** 我的页面把这个结果码当作退出登录 */
    public static final int RESULT_LOGOUT = 100;

    private Button m_btnLogout;
    private MyApplication m_application;

    @Override
    public int getMainLayout() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initVariables() {
        // The application is cached once and used both for the login check and for clearing the
        // session.
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("设置");
        m_btnLogout = getViewById(R.id.button_logout);
        m_btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared before the result is set and the activity finishes, so it
                // is already gone when the caller gets RESULT_LOGOUT.
                m_application.ClearLoginInfo();
                setResult(RESULT_LOGOUT);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // Visibility is decided once, in loadData. GONE also removes the button from the layout.
        m_btnLogout.setVisibility(m_application.IsLogin() ? View.VISIBLE : View.GONE);
        updateSuccessView();
    }
}
