/*
 * Plain data holder for one cloud-space file; all fields are public and set directly, with no
 * validation.
 */
package cn.prinevel.model;

/**
 * 云空间中的一个文件。
 */
public class ImsCloudFile {
    public String m_szFileID;       // 文件ID
    public String m_szFileName;     // 文件名
    public long m_ulFileSize;       // 大小(字节)
    public long m_ulTime;           // 上传时间(秒或毫秒)
    public String m_szUrl;          // 下载地址

    public ImsCloudFile() {
    }
}
