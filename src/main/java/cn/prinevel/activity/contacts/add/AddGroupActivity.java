/*
 * Reuses SearchGroupActivity's group rows, which sit on SearchFriendActivity's paging and login
 * check. It swaps in SearchNewGroup, which searches groups not yet joined, and turns a click into
 * a JoinGroup request. The "ret" field decides the toast: "ok" means joined, "exist" means already
 * a member, and anything else shows "msg" or a default. The page stays open after joining.
 */
package cn.prinevel.activity.contacts.add;

import cn.prinevel.MyApplication;
import cn.prinevel.activity.contacts.group.SearchGroupActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.ImsGroupInfo;
import cn.prinevel.utils.CMTool;
import cn.prinevel.viewModel.UtilModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 添加群组: 搜索可加入的群组(群名称含关键字、尚未加入), 点击群组申请加入。
 * 参数: key 关键字。需要登录。
 */
public class AddGroupActivity extends SearchGroupActivity {

    @Override
    protected String GetTitleText() {
        return "添加群组";
    }

    @Override
    protected Call<List<ImsGroupInfo>> CreateSearchCall(int nStartRow, int nRowCount) {
        return UtilHttpRequest.getIGroupResource().SearchNewGroup(m_szKey, MyApplication.m_szSessionId, nStartRow, nRowCount);
    }

    /**
     * 点击群组: 加入
     */
    @Override
    protected void OnGroupClick(ImsGroupInfo groupInfo) {
        // This is the hook that SearchGroupActivity.OnItemClick calls with the clicked row already
        // cast to ImsGroupInfo.
        Call<Object> call = UtilHttpRequest.getIGroupResource().JoinGroup(MyApplication.m_szSessionId, groupInfo.m_ulGroupID);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String szRet = map.get("ret");
                if ("ok".equals(szRet)) {
                    CMTool.toast("已加入群组");
                } else if ("exist".equals(szRet)) {
                    CMTool.toast("已在群组中");
                } else {
                    String szMsg = map.get("msg");
                    CMTool.toast(szMsg == null ? "加入群组失败" : szMsg);
                }
            }

            @Override
            public void onFailure(String error) {
                CMTool.toast(error);
            }
        });
    }
}
