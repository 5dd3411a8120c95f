/*
 * Composes and sends a notice to the recipients picked in SelectMemberActivity. initVariables
 * keeps the raw member JSON. initViews parses it once through MemberNames to show the names and
 * count the recipients, then prefills the title and content from the extras. action_Right1 checks
 * the count and both fields and sends the member string unchanged with the title and content. On a
 * ret of ok it posts EventBusKey.SENDMSGSUCCESS before finishing.
 */
package cn.prinevel.activity.toDo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.utils.EventBusKey;
import cn.prinevel.utils.StringUtils;
import cn.prinevel.viewModel.UtilModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 群发通知: 给选中的收件人发一条通知(标题 + 内容)。
 * 参数 member 为收件人 JSON 数组 [{"userid":..,"username":..}];
 * msgtitle、msgintro、url 为预填的标题、内容和链接(可为空, 链接接在内容后面)。
 * 标题栏右侧"发送": 标题和内容都要填; 服务器回复 {"ret":"ok"} 后提示发送成功,
 * 发出 EventBus 事件 EventBusKey.SENDMSGSUCCESS 并关闭页面。
 */
public class SendNoticeActivity extends BaseActivity {

    private TextView m_textMember;
    private EditText m_editTitle;
    private EditText m_editContent;

    /**
     * Raw JSON as received. It is sent to the server unchanged; parsing is only for display and
     * counting.
     */
    private String m_szMember;
    /**
     * Set by MemberNames during initViews; a value of 0 blocks sending.
     */
    private int m_nMemberCount;
    /**
     * True while a request is outstanding, so repeated taps on send do not post the notice twice;
     * it is cleared in both callbacks.
     */
    private boolean m_bSending = false;

    @Override
    public int getMainLayout() {
        return R.layout.activity_send_notice;
    }

    @Override
    protected void initVariables() {
        m_szMember = getIntent().getStringExtra("member");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_textBack.setVisibility(View.VISIBLE);
        setTitle("群发通知");
        setShowRight1(true);
        setTvRight1("发送");

        m_textMember = getViewById(R.id.text_notice_member);
        m_editTitle = getViewById(R.id.edit_notice_title);
        m_editContent = getViewById(R.id.edit_notice_content);

        // MemberNames must run here, before any send is possible, because it sets m_nMemberCount.
        m_textMember.setText("收件人: " + MemberNames());

        String szTitle = getIntent().getStringExtra("msgtitle");
        String szIntro = getIntent().getStringExtra("msgintro");
        String szUrl = getIntent().getStringExtra("url");
        if (!StringUtils.isEmpty(szTitle)) {
            m_editTitle.setText(szTitle);
        }
        String szContent = szIntro == null ? "" : szIntro;
        if (!StringUtils.isEmpty(szUrl)) {
            // The link goes on its own line, or is used alone when there is no intro. Intro "abc"
            // with url "u" gives "abc\nu"; a null intro with url "u" gives "u".
            szContent = szContent.length() == 0 ? szUrl : szContent + "\n" + szUrl;
        }
        m_editContent.setText(szContent);
        // loadData does nothing, so the content view is switched to its loaded state here.
        updateSuccessView();
    }

    @Override
    protected void loadData() {
    }

    /**
     * 收件人姓名, 以顿号分隔; 同时记下收件人数
     */
    private String MemberNames() {
        StringBuilder builder = new StringBuilder();
        m_nMemberCount = 0;
        if (StringUtils.isEmpty(m_szMember)) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(m_szMember);
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped and not counted. An object without
                // username still counts and adds an empty name.
                JSONObject person = array.optJSONObject(i);
                if (person == null) {
                    continue;
                }
                m_nMemberCount++;
                if (builder.length() > 0) {
                    builder.append("、");
                }
                builder.append(person.optString("username", ""));
            }
        } catch (JSONException e) {
            // Member text that cannot be parsed yields no names and a count of 0, which blocks
            // sending.
            m_nMemberCount = 0;
            return "";
        }
        return builder.toString();
    }

    /**
     * 发送
     */
    @Override
    public void action_Right1(View v) {
        if (m_bSending) {
            return;
        }
        if (m_nMemberCount == 0) {
            toast("请选择要发送的收件人");
            return;
        }
        String szTitle = StringUtils.getEditText(m_editTitle);
        String szContent = StringUtils.getEditText(m_editContent);
        if (szTitle.length() == 0) {
            toast("请输入标题");
            return;
        }
        if (szContent.length() == 0) {
            toast("请输入内容");
            return;
        }
        m_bSending = true;
        Call<Object> call = UtilHttpRequest.getIToDoResource().SendNotice(MyApplication.m_szSessionId,
                m_szMember, szTitle, szContent);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                m_bSending = false;
                // Only a ret of "ok" counts as sent. Otherwise the server's msg is shown, or a
                // default text when msg is missing.
                String szRet = map == null ? null : map.get("ret");
                if ("ok".equals(szRet)) {
                    toast("发送成功");
                    // Posted before finish, so SelectMemberActivity, which listens for this key,
                    // closes as well.
                    EventBus.getDefault().post(EventBusKey.SENDMSGSUCCESS);
                    finish();
                } else {
                    String szMsg = map == null ? null : map.get("msg");
                    toast(StringUtils.isEmpty(szMsg) ? "发送失败" : szMsg);
                }
            }

            @Override
            public void onFailure(String error) {
                m_bSending = false;
                toast("发送失败");
            }
        });
    }
}
