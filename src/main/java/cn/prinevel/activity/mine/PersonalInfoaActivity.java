/*
 * Collects the first page of business-card details (name, company, job, company type and address)
 * and prefills the avatar and name from the local user info. Next rejects an empty name, company
 * or job with a toast, then passes all five fields and the isWelcome flag from the starting intent
 * to PersonalInfosActivity. EventBus links the pages: cancel posts "finish", and an "ok" event
 * closes this page.
 */
package cn.prinevel.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.EventBaseModel;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;
import cn.prinevel.view.RoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalInfoaActivity extends BaseActivity {
    // 完善个人信息，第一页
    private MyApplication m_application;
    private RoundImageView m_userHeaderView;
    private Button m_btnNext;
    private EditText m_editUserName;// 用户名字
    private EditText m_editCompanyName;// 公司信息
    private EditText m_editJobposition;// 职位信息

    public PersonalInfoaActivity() {
    }

    /**
     * Read from the starting intent, false when absent, and only forwarded to the next page.
     */
    private boolean isWelcome;

    private EditText m_editType;
    private EditText m_editAddress;

    @Override
    public int getMainLayout() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
        isWelcome = getIntent().getBooleanExtra("isWelcome",false);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_userHeaderView = (RoundImageView) findViewById(R.id.view_header);
        m_btnNext = (Button) findViewById(R.id.button_next);
        m_editUserName = (EditText) findViewById(R.id.edit_name);
        m_editCompanyName = (EditText) findViewById(R.id.edit_companyname); // 公司信息
        m_editJobposition = (EditText) findViewById(R.id.edit_job); // 职位信息
        m_editType = (EditText) findViewById(R.id.edit_type); // 公司类别
        m_editAddress = (EditText) findViewById(R.id.edit_address); // 地址
        setTitle("完善名片信息");
        ImageLoaderUtil.setHeader(m_userHeaderView, m_application.GetLocalUserInfo());
        // The name field is prefilled with the stored real name, so it usually passes the empty
        // check below.
        m_editUserName.setText(m_application.GetLocalUserInfo().m_szRealName);
        m_btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length text is rejected, so text made of spaces counts as input. Type
                // and address are never checked and may be sent empty.
                if(m_editUserName.getText().toString().length() == 0)
                {
                    toast("用户姓名不能为空!");
                    return;
                }
                if(m_editCompanyName.getText().toString().length() == 0)
                {
                    toast("公司名称不能为空!");
                    return;
                }
                if(m_editJobposition.getText().toString().length() == 0)
                {
                    toast("工作职位不能为空!");
                    return;
                }
                {
                    Intent intent = new Intent();
                    intent.setClass(PersonalInfoaActivity.this,PersonalInfosActivity.class);
                    intent.putExtra("isWelcome",isWelcome);
                    intent.putExtra("name",m_editUserName.getText().toString());
                    intent.putExtra("company",m_editCompanyName.getText().toString());
                    intent.putExtra("position",m_editJobposition.getText().toString());
                    intent.putExtra("type",m_editType.getText().toString());
                    intent.putExtra("address",m_editAddress.getText().toString());
                    startActivityForResult(intent,0);
                    // Here the slide transition is applied to this activity itself, not to a
                    // parent as in PersonalCenterActivity.
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }

            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    @Override
    public void onBtnCancel() {
        super.onBtnCancel();
        // After the base cancel handling, "finish" is broadcast on EventBus to any subscriber.
        EventBus.getDefault().post(new EventBaseModel("finish"));
    }

    @Subscribe
    public void onEventMainThread(EventBaseModel event) {
        // The page closes only on an "ok" message and ignores others; calling equals on the
        // constant means a null message does not throw.
        if ("ok".equals(event.getMsg())) {
            this.finish();
        }
    }
}
