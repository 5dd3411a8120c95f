/*
 * Immutable snapshot of one progress report: all four values are set in the constructor and only
 * read back through getters.
 */
package cn.prinevel.common.http.progress;

/**
 * 下载进度: 目标(如保存的文件路径)、已读字节数、总字节数、是否完成。
 */
public class ProgressBean {
    private String sink;         // 下载目标
    private long bytesRead;      // 已读字节数
    /**
     * Because of -1, a percentage bytesRead * 100 / contentLength is only meaningful when
     * contentLength is positive.
     */
    private long contentLength;  // 总字节数, 未知时为 -1
    private boolean done;        // 是否完成

    public ProgressBean(String sink, long bytesRead, long contentLength, boolean done) {
        this.sink = sink;
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.done = done;
    }

    public String getSink() {
        return sink;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
