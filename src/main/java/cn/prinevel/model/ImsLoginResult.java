package cn.prinevel.model;

/**
 * 登录回复: ret 为 "ok" 时带会话ID和用户信息, 否则 msg 说明原因。
 */
public class ImsLoginResult {
    public String ret;              // ok / error
    public String msg;              // 失败原因
    public String ssid;             // 会话ID
    public ImsUserInfo userinfo;    // 登录用户

    public ImsLoginResult() {
    }
}
