/*
 * Pairs one system message with a selection flag, initially unset.
 */
package cn.prinevel.model;

/**
 * IMS有预处理标记，用于删除消息项
 */
public class ImsSysMsgMark {
    public ImsSysMsg m_imsSysMsg = new ImsSysMsg();
    public boolean m_bSelected = false;
}
