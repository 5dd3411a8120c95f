/*
 * Holds one friend message and one group message side by side; either may be null, and setting one
 * never touches the other.
 */
package cn.prinevel.model;

/**
 * 新消息红点
 */
public class ImRedMessage {
    //好友消息
    private ImsMessage message;
    // 群组消息
    private ImsGroupMessage groupMessage;

    public ImsMessage getMessage() {
        return message;
    }

    public void setMessage(ImsMessage message) {
        this.message = message;
    }

    public ImsGroupMessage getGroupMessage() {
        return groupMessage;
    }

    public void setGroupMessage(ImsGroupMessage groupMessage) {
        this.groupMessage = groupMessage;
    }
    
}
