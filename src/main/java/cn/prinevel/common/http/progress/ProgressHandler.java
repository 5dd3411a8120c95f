package cn.prinevel.common.http.progress;

import android.os.Message;

/**
 * 进度回调的基类: 下载线程调用 sendMessage, 子类把消息交给主线程的 handleMessage,
 * 再回调 onProgress。
 */
public abstract class ProgressHandler {

    /** 由下载线程调用, 发送一次进度 */
    protected abstract void sendMessage(ProgressBean progressBean);

    /** 在 ResponseHandler 所在线程处理进度消息 */
    protected abstract void handleMessage(Message msg);

    /**
     * 进度回调
     *
     * @param sink          下载目标
     * @param bytesRead     已读字节数
     * @param contentLength 总字节数, 未知时为 -1
     * @param done          是否完成
     */
    protected abstract void onProgress(String sink, long bytesRead, long contentLength, boolean done);
}
