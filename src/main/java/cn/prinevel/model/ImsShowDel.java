/*
 * Four visibility flags, each false until a caller sets it.
 */
package cn.prinevel.model;

public class ImsShowDel {
    // 查看模式显示下面的4个按钮
    public boolean m_bIs1Visible = false;
    public boolean m_bIs2Visible = false;
    public boolean m_bIs3Visible = false;
    public boolean m_bIs4Visible = false;
}
