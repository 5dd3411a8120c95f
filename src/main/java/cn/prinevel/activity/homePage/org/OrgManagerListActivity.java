/*
 * Supplies the title and the search request to the inherited friend-search list, so that it lists
 * organization managers that match the key.
 */
package cn.prinevel.activity.homePage.org;

import cn.prinevel.MyApplication;
import cn.prinevel.activity.contacts.user.SearchFriendActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.model.ImsUserInfo;

import java.util.List;

import retrofit2.Call;

/**
 * 搜索机构管理员(姓名、昵称或所在机构含关键字)。参数: key 关键字。需要登录。
 * 列表与好友搜索相同: 头像、名称、机构和职务, 点击与其联系。
 */
public class OrgManagerListActivity extends SearchFriendActivity {

    @Override
    protected String GetTitleText() {
        return "机构管理员";
    }

    @Override
    protected Call<List<ImsUserInfo>> CreateSearchCall(int nStartRow, int nRowCount) {
        // The paging values are passed through unchanged, together with the inherited key and the
        // current session ID.
        return UtilHttpRequest.getIOrgResource().SearchOrgManager(m_szKey, MyApplication.m_szSessionId, nStartRow, nRowCount);
    }
}
