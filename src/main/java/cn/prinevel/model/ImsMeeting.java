package cn.prinevel.model;

/**
 * 会议。
 */
public class ImsMeeting {
    public String base_Id;          // 会议ID(详情页用 meetingbaseid)
    public long m_ulMeetingID;      // 会议编号
    public String base_Name;        // 会议名称
    public String m_szName;         // 会议名称(会议列表用, 搜索时关键字标红后写回)
    public String type;             // 分类: 互联网、知识产权...
    public String province;         // 省
    public String city;             // 市
    public String district;         // 区
    public String address;          // 地址
    public String startTime;        // 开始时间, 如 "Jan 5, 2024 9:30:00 AM"
    public String ticketOvertime;   // 报名截止时间, 格式同 startTime
    public int ticketPriceType;     // 1 免费, 2 收费
    public String banner;           // 图片

    public ImsMeeting() {
    }
}
