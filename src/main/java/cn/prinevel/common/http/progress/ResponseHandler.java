/*
 * An Android Handler bound to the given Looper that forwards each received Message to the
 * ProgressHandler, so the ProgressHandler's handleMessage runs on that looper's thread.
 */
package cn.prinevel.common.http.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 把进度消息转交给 ProgressHandler.handleMessage; 只弱引用 ProgressHandler, 不阻止其回收。
 */
public class ResponseHandler extends Handler {
    private final WeakReference<ProgressHandler> m_progressHandler;

    public ResponseHandler(ProgressHandler progressHandler, Looper looper) {
        super(looper);
        m_progressHandler = new WeakReference<ProgressHandler>(progressHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the ProgressHandler has been garbage-collected, get() returns null and the message
        // is dropped without any callback.
        ProgressHandler progressHandler = m_progressHandler.get();
        if (progressHandler != null) {
            progressHandler.handleMessage(msg);
        }
    }
}
