/*
 * Mutable status record for one file download: pause, completion and error flags, a file length
 * and an error message, each behind a plain getter and setter. All flags start false, the length
 * starts at 0 and the message starts empty, so a fresh instance reports not paused, not finished
 * and no error. The setters are independent, so callers must keep the flags consistent with each
 * other.
 */
package cn.prinevel.model;

public class DownLoadFileIsPauseEntity {

    //是否暂停
    private boolean m_bIsPause = false;
    //是否下载完成
    private boolean m_bIsSuccess = false;
    //下载的文件的长度
    private long m_ulFileLength = 0;
    //是否发生异常
    private boolean m_bIsError = false;
    //异常信息
    private String m_bErrorMsg = "";

    public boolean isM_bIsPause() {
        return m_bIsPause;
    }

    public void setM_bIsPause(boolean bIsPause) {
        m_bIsPause = bIsPause;
    }

    public long getM_ulFileLength() {
        return m_ulFileLength;
    }

    public void setM_ulFileLength(long m_ulFileLength) {
        this.m_ulFileLength = m_ulFileLength;
    }

    public boolean isM_bIsSuccess() {
        return m_bIsSuccess;
    }

    public void setM_bIsSuccess(boolean bIsSuccess) {
        m_bIsSuccess = bIsSuccess;
    }

    public boolean isM_bIsError() {
        return m_bIsError;
    }

    public void setM_bIsError(boolean bIsError) {
        m_bIsError = bIsError;
    }

    public String getM_bErrorMsg() {
        return m_bErrorMsg;
    }

    public void setM_bErrorMsg(String m_bErrorMsg) {
        this.m_bErrorMsg = m_bErrorMsg;
    }
}
