/*
 * Carries download progress to a handler bound to the main looper. sendMessage wraps each
 * ProgressBean in a message, and handleMessage unpacks it and passes its fields to the abstract
 * onProgress.
 */
package cn.prinevel.common.http.progress;

import android.os.Looper;
import android.os.Message;

/**
 * 进度处理的抽象类，包含进度回调和handler的处理
 */
public abstract class DownloadProgressHandler extends ProgressHandler {

    private static final int DOWNLOAD_PROGRESS = 1;//下载中
    protected ResponseHandler mHandler;

    public DownloadProgressHandler() {
        // Bound to the main looper, so queued progress messages are processed on the main thread
        // whatever thread calls sendMessage.
        mHandler = new ResponseHandler(this, Looper.getMainLooper());
    }


    @Override
    protected void sendMessage(ProgressBean progressBean) {
        mHandler.obtainMessage(DOWNLOAD_PROGRESS, progressBean).sendToTarget();
    }

    /**
     * 处理进度消息
     */
    @Override
    protected void handleMessage(Message msg) {
        // Messages with any other what code are ignored.
        switch (msg.what) {
            case DOWNLOAD_PROGRESS:
                ProgressBean progressBean = (ProgressBean) msg.obj;
                //调用抽象方法onProgress
                onProgress(progressBean.getSink(), progressBean.getBytesRead(), progressBean
                        .getContentLength(), progressBean.isDone());
                break;
            default:
                break;
        }
    }
}
