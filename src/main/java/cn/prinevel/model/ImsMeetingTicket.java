package cn.prinevel.model;

/**
 * 会议门票(我的会议门票列表)。
 */
public class ImsMeetingTicket {
    public String base_Id;          // 门票ID
    public String meetingBaseId;    // 会议ID(会议详情用 meetingbaseid)
    public String meetingName;      // 会议名称
    public String startTime;        // 会议开始时间, 格式同 ImsMeeting.startTime
    public String address;          // 会议地址
    public String ticketCode;       // 票号(入场凭证)
    public int state;               // 0 未使用, 1 已使用

    public ImsMeetingTicket() {
    }
}
