/*
 * Shows group rows in SearchFriendActivity's list by overriding four of its hooks: the title, the
 * search call (SearchGroup, groups already joined), the click, and the row binding, which shows a
 * fixed group icon and the creation time. The paging, keyword highlighting and login check are
 * inherited. OnGroupClick does nothing here, and subclasses such as AddGroupActivity give it an
 * action.
 */
package cn.prinevel.activity.contacts.group;

import android.widget.ImageView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.activity.contacts.user.SearchFriendActivity;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.model.ImsGroupInfo;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.StringUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 搜索我加入的群组(群名称含关键字)。参数: key 关键字。需要登录: 未登录时先打开登录页, 登录后再搜索。
 * 列表与好友搜索相同, 行为图标、群名称(关键字标红)、创建日期。
 * AddGroupActivity 在此基础上搜索可加入的群组。
 */
public class SearchGroupActivity extends SearchFriendActivity {

    @Override
    protected String GetTitleText() {
        return "群组";
    }

    @Override
    protected Call<List<ImsGroupInfo>> CreateSearchCall(int nStartRow, int nRowCount) {
        return UtilHttpRequest.getIGroupResource().SearchGroup(m_szKey, MyApplication.m_szSessionId, nStartRow, nRowCount);
    }

    /**
     * The list holds ImsGroupInfo objects here because CreateSearchCall returns group lists, so
     * the cast holds.
     */
    @Override
    protected void OnItemClick(Object item) {
        OnGroupClick((ImsGroupInfo) item);
    }

    /**
     * 点击群组: 本应用没有群聊界面, 不做处理
     */
    protected void OnGroupClick(ImsGroupInfo groupInfo) {
    }

    @Override
    protected String BindRow(Object item, ImageView imageHeader, TextView textInfo) {
        ImsGroupInfo groupInfo = (ImsGroupInfo) item;
        imageHeader.setImageResource(R.mipmap.icon_search_group);
        String szTime = CMTool.getNewsFormatedTimeNo(groupInfo.m_ulCreateTime);
        // When the time formats to an empty string, no "created on" text is shown.
        textInfo.setText(StringUtils.isEmpty(szTime) ? "" : "创建于 " + szTime);
        // A null name becomes "" because the adapter calls replace on the returned string.
        return groupInfo.m_szGroupName == null ? "" : groupInfo.m_szGroupName;
    }
}
