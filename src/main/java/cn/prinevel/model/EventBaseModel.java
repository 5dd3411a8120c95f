package cn.prinevel.model;

/**
 * EventBus 事件: 一个消息字符串, 如 "logout"、"finish"、"ok"。
 */
public class EventBaseModel {
    private String msg;

    public EventBaseModel(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
