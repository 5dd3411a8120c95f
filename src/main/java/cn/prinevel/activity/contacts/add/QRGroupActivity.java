/*
 * Acts on the text of a QR code that the user types or pastes. OnScanResult tests the patterns in
 * a fixed order: a "groupid=" number joins that group, otherwise a "userid=" number sends a friend
 * invitation, otherwise text made only of digits is taken as a group id, and anything else is
 * rejected. Each request reads "ret" the same way. The page closes only on "ok", so after "exist"
 * or an error the text stays and can be edited.
 */
package cn.prinevel.activity.contacts.add;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.viewModel.UtilModel;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * 扫一扫: 二维码的内容(扫描所得的文本, 在此输入或粘贴)。
 * 群二维码(含 groupid=群ID, 或只是群ID)加入该群; 名片二维码(含 userid=用户ID, 见我的页面的二维码名片)
 * 向该用户发出好友邀请。需要登录(由调用方检查)。
 */
public class QRGroupActivity extends BaseActivity {

    /**
     * Limiting ids to 1 to 18 digits keeps every match inside the long range, whose maximum has 19
     * digits, so Long.parseLong cannot overflow. find() accepts the id anywhere in the text; for
     * example "...?groupid=123&x=1" gives 123.
     */
    private static final Pattern PATTERN_GROUP = Pattern.compile("groupid=(\\d{1,18})");
    private static final Pattern PATTERN_USER = Pattern.compile("userid=(\\d{1,18})");
    /**
     * Anchored, so the whole text must be digits: "12345" passes but "12a" does not.
     */
    private static final Pattern PATTERN_ID = Pattern.compile("^\\d{1,18}$");

    private EditText m_editText;
    private Button m_btnOk;
    /**
     * Used only to recognize the user's own card.
     */
    private MyApplication m_application;

    @Override
    public int getMainLayout() {
        return R.layout.activity_qr_group;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("扫一扫");
        m_editText = getViewById(R.id.edit_qr_text);
        m_btnOk = getViewById(R.id.button_qr_ok);
        m_btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnScanResult(StringUtils.getEditText(m_editText));
            }
        });
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }

    /**
     * 按二维码内容加群或加好友
     */
    private void OnScanResult(String szText) {
        if (szText.length() == 0) {
            toast("请输入二维码内容");
            return;
        }
        Matcher group = PATTERN_GROUP.matcher(szText);
        Matcher user = PATTERN_USER.matcher(szText);
        // Groups are tested first, so text holding both "groupid=" and "userid=" joins the group.
        if (group.find()) {
            JoinGroup(Long.parseLong(group.group(1)));
        } else if (user.find()) {
            AddFriend(Long.parseLong(user.group(1)));
        } else if (PATTERN_ID.matcher(szText).matches()) {
            // A bare number is taken as a group id, never as a user id.
            JoinGroup(Long.parseLong(szText));
        } else {
            toast("无法识别的二维码");
        }
    }

    private void JoinGroup(long ulGroupID) {
        Call<Object> call = UtilHttpRequest.getIGroupResource().JoinGroup(MyApplication.m_szSessionId, ulGroupID);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String szRet = map.get("ret");
                if ("ok".equals(szRet)) {
                    toast("已加入群组");
                    // Closes only on success; the other outcomes leave the page open for another
                    // try.
                    finish();
                } else if ("exist".equals(szRet)) {
                    toast("已在群组中");
                } else {
                    String szMsg = map.get("msg");
                    toast(szMsg == null ? "加入群组失败" : szMsg);
                }
            }

            @Override
            public void onFailure(String error) {
                toast(error);
            }
        });
    }

    private void AddFriend(long ulUserID) {
        // Your own card is stopped before any request is sent.
        if (ulUserID == m_application.GetLocalUserID()) {
            toast("这是您自己的名片");
            return;
        }
        Call<Object> call = UtilHttpRequest.getIContactsResource().AddFriend(MyApplication.m_szSessionId, ulUserID);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String szRet = map.get("ret");
                if ("ok".equals(szRet)) {
                    toast("好友邀请已发送");
                    finish();
                } else if ("exist".equals(szRet)) {
                    toast("已是好友或已发送邀请");
                } else {
                    String szMsg = map.get("msg");
                    toast(szMsg == null ? "添加好友失败" : szMsg);
                }
            }

            @Override
            public void onFailure(String error) {
                toast(error);
            }
        });
    }
}
