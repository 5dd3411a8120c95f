/*
 * Pairs one system message with a count starting at zero.
 */
package cn.prinevel.model;

/**
 * IMS有预处理标记，用于管理消息记录
 */
public class ImsSysMsgItem {
    public ImsSysMsg m_imsSysMsg = new ImsSysMsg();
    public int m_nMsgCount = 0; // 消息数量
}
