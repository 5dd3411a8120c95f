package cn.prinevel.utils;

/**
 * 通过 EventBus 发送的字符串事件。
 */
public class EventBusKey {
    /** 群发通知发送成功 */
    public static final String SENDMSGSUCCESS = "sendmsgsuccess";
    /** 有新的服务消息 */
    public static final String HAVESERVERMSG = "haveservermsg";
}
