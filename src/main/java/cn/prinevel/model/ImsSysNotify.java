package cn.prinevel.model;

/**
 * 从系统服务器获取到的通知消息
 */
public class ImsSysNotify {
    public short m_usType;    // 消息类型 1-加好友, 2-同意加好友，3-同意拒绝加好友，4-群组禁言，5-朋友圈好友消息，6-朋友圈好友评论消息 7.成为好友的群
    public long m_ulFromUID;    // 消息来源用户ID
    /**
     * Text fields default to empty strings rather than null, so callers can read them before any
     * value is assigned.
     */
    public String m_szFromNickName = ""; //消息来源 用户昵称
    public String m_szMsg = "";    // 消息内容
    public long m_ulTime;    // 消息产生时间
    public long m_ulGroupID = 0; // 群组ID （4,7类型消息用到）
    public long m_ulStatus = 0; // 禁言类型：0-开始禁言，1-取消禁言（4,7类型消息用到）
    public long m_ulToUID;   //消息接受用户ID
    public long m_ulUID;     //消息当前操作用户ID
    public String m_szNotifyText = ""; //本地使用文本，禁言文本
    public long m_ulUserHeader = 0; // 人头像图片
    public long m_ulHeaderPhoto = 0; // 封面
    public String m_szRemark = ""; //消息备注
}
