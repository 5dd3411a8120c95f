/*
 * Collects the account text to search for and hands it to AddFriendActivity as the "key" extra;
 * the search and the invitation happen there. There is nothing to fetch, so loadData shows the
 * success view at once.
 */
package cn.prinevel.activity.contacts.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.utils.StringUtils;

/**
 * 添加联系人: 输入对方的账号(用户名、手机号、昵称或姓名), 点击查找打开 AddFriendActivity(key),
 * 在那里列出找到的用户, 点击用户发出好友邀请。需要登录(由调用方检查)。
 */
public class AddContactActivity extends BaseActivity {

    private EditText m_editAccount;
    private Button m_btnSearch;

    @Override
    public int getMainLayout() {
        return R.layout.activity_add_contact;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("添加联系人");
        m_editAccount = getViewById(R.id.edit_account);
        m_btnSearch = getViewById(R.id.button_search);
        m_btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String szKey = StringUtils.getEditText(m_editAccount);
                // An empty entry is stopped here with a toast, so AddFriendActivity is never
                // opened without a keyword.
                if (szKey.length() == 0) {
                    toast("请输入账号");
                    return;
                }
                Intent intent = new Intent(AddContactActivity.this, AddFriendActivity.class);
                intent.putExtra("key", szKey);
                jumpActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }
}
