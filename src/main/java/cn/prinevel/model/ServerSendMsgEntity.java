package cn.prinevel.model;

/**
 * 发给服务机构的一条消息(SendNoticeServerOrgActivity 发送, MyServerSendMsgListActivity 列出)。
 */
public class ServerSendMsgEntity {
    public String base_Id;          // 消息ID
    public String title;            // 标题
    public String content;          // 内容
    public String url;              // 附带的链接, 可为空
    public String agencyIds;        // 收件的服务机构ID, 逗号分隔
    public String agencyNames;      // 收件的服务机构名称, 逗号分隔
    public String create_Date;      // 发送时间, 含毫秒数字

    public ServerSendMsgEntity() {
    }
}
