/*
 * Reuses SearchFriendActivity's list, paging and login check, and changes three things: the title,
 * the search call (SearchUser over all users instead of SearchFriend over friends), and the click,
 * which sends a friend invitation. The server's "ret" field picks the toast: "ok" means sent,
 * "exist" means already a friend or already invited, and anything else shows the server's "msg" or
 * a default text.
 */
package cn.prinevel.activity.contacts.add;

import cn.prinevel.MyApplication;
import cn.prinevel.activity.contacts.user.SearchFriendActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.ImsUserInfo;
import cn.prinevel.utils.CMTool;
import cn.prinevel.viewModel.UtilModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 添加好友: 搜索可添加的用户(昵称、姓名、用户名或手机号含关键字), 点击用户发出好友邀请。
 * 参数: key 关键字。需要登录。
 */
public class AddFriendActivity extends SearchFriendActivity {

    @Override
    protected String GetTitleText() {
        return "添加好友";
    }

    @Override
    protected Call<List<ImsUserInfo>> CreateSearchCall(int nStartRow, int nRowCount) {
        return UtilHttpRequest.getIContactsResource().SearchUser(m_szKey, MyApplication.m_szSessionId, nStartRow, nRowCount);
    }

    /**
     * 点击用户: 发出好友邀请
     */
    @Override
    protected void OnUserClick(ImsUserInfo userInfo) {
        // Clicking your own row sends nothing.
        if (userInfo.m_ulUserID == m_application.GetLocalUserID()) {
            return;
        }
        Call<Object> call = UtilHttpRequest.getIContactsResource().AddFriend(MyApplication.m_szSessionId, userInfo.m_ulUserID);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String szRet = map.get("ret");
                if ("ok".equals(szRet)) {
                    CMTool.toast("好友邀请已发送");
                } else if ("exist".equals(szRet)) {
                    CMTool.toast("已是好友或已发送邀请");
                } else {
                    String szMsg = map.get("msg");
                    // When the reply carries no "msg", a fixed failure text is shown instead.
                    CMTool.toast(szMsg == null ? "添加好友失败" : szMsg);
                }
            }

            @Override
            public void onFailure(String error) {
                // Request failures show the error text as it came back.
                CMTool.toast(error);
            }
        });
    }
}
