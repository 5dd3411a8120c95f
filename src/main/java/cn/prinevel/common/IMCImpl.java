/*
 * Holds per-account client state: the subscribed news alerts and the set of friend user ids.
 * FetchFriend fills the friend set from the server, and IsMyFriend reads from it.
 * PopCmdPacketToUserInfo parses a packet into a fresh ImsUserInfo, then copies its fields into an
 * existing object. Reset empties both collections.
 */
package cn.prinevel.common;

import cn.prinevel.MyApplication;
import cn.prinevel.common.http.UtilHttpRequest;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.model.ImsNewsAlertMark;
import cn.prinevel.model.ImsUserInfo;
import cn.prinevel.utils.cmdpacket.CmdPacket;
import cn.prinevel.viewModel.UtilModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 当前帐号在客户端保存的通讯数据(MyApplication.m_IMCImpl):
 * 已订阅的资讯提醒、好友列表, 以及把用户信息包解析到 ImsUserInfo。
 * 换帐号或退出登录时由 MyApplication 调用 Reset() 清空。
 */
public class IMCImpl {

    // 已订阅的资讯提醒。返回的是这份列表本身, 界面向其中追加服务器返回的订阅
    private final List<ImsNewsAlertMark> m_listNewsAlertMark = new ArrayList<ImsNewsAlertMark>();
    // 好友的用户ID
    private final Set<Long> m_setFriendID = new HashSet<Long>();

    /**
     * Returns the live list rather than a copy, so additions made by callers are kept, and Reset
     * clears the very list they hold.
     */
    public List<ImsNewsAlertMark> GetNewsAlertMark() {
        return m_listNewsAlertMark;
    }

    public boolean IsMyFriend(long ulUserID) {
        return m_setFriendID.contains(ulUserID);
    }

    /**
     * 登录后从服务器取全部好友, 记下好友的用户ID
     */
    public void FetchFriend() {
        // Asks for offset 0 with a count of Integer.MAX_VALUE to get every friend in one request.
        // Ids are added to the set without clearing it first, and a failure leaves the set
        // unchanged.
        UtilModel.FetchList(null, UtilHttpRequest.getIContactsResource().FetchFriend(MyApplication.m_szSessionId, 0,
                Integer.MAX_VALUE), new ResultArrayCallBackNew<ImsUserInfo>() {
            @Override
            public void onSuccess(ArrayList<ImsUserInfo> list) {
                for (ImsUserInfo userInfo : list) {
                    m_setFriendID.add(userInfo.m_ulUserID);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 把用户信息包解析到已有的 userInfo 中: 各字段按 ImsUserInfo(CmdPacket) 的规则取值,
     * 包里没有的字段被置为空值。
     */
    public void PopCmdPacketToUserInfo(CmdPacket InCmdPacket, ImsUserInfo userInfo) {
        // Parses into a new object, then copies every public instance field, inherited ones
        // included, so code already holding userInfo sees the new values. If a field cannot be
        // set, the copy stops with IllegalStateException, and any fields copied before it are
        // already overwritten.
        ImsUserInfo parsed = new ImsUserInfo(InCmdPacket);
        for (Field field : ImsUserInfo.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.set(userInfo, field.get(parsed));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * 清空上一个帐号的数据
     */
    public void Reset() {
        // Both collections are final, so they are emptied in place instead of replaced.
        m_listNewsAlertMark.clear();
        m_setFriendID.clear();
    }
}
