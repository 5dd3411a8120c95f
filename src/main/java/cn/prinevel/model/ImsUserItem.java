package cn.prinevel.model;

/**
 * 用户扩展信息
 */
public class ImsUserItem {
	public long m_ulGroupID;
	public long m_ulInvitatorID;
	/**
	 * Starts with an empty user, so it is non-null unless reassigned.
	 */
	public ImsUserInfo m_ImsUserInfo=new ImsUserInfo();
	public long m_ulChatTime;
	public char m_ucAcceptFlag;		// 0x01 - 接受好友邀请, 0x02 - 发送好友邀请
}
