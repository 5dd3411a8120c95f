/*
 * Holds one subscription; the wrapped alert stays null until assigned, which
 * ImsNewsSubscribeComparator tolerates.
 */
package cn.prinevel.model;

/**
 * 本地保存的一条订阅(包着服务端返回的 ImsNewsAlert)。
 */
public class ImsNewsAlertMark {
    public ImsNewsAlert m_imsNewsAlert;

    public ImsNewsAlertMark() {
    }
}
