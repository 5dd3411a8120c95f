package cn.prinevel.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 应用更新检查。本应用没有发布新版本的更新服务器, 所以检查不发出任何请求,
 * 总是报告"没有更新"; ShowUpdate 只在有更新时才会被调用, 因此什么也不显示。
 */
public class AppUpdate {

    private static AppUpdate m_instance;

    private AppUpdate() {
    }

    public static synchronized AppUpdate GetInstance(Context context) {
        if (m_instance == null) {
            m_instance = new AppUpdate();
        }
        return m_instance;
    }

    /**
     * 检查是否有新版本(可在后台线程调用)。
     *
     * @return 有新版本时为 true; 没有更新服务器, 总是 false
     */
    public boolean CheckUpdateImmediately() {
        return false;
    }

    /** 显示更新提示: 没有可用的新版本, 不显示 */
    public void ShowUpdate(View parent, Activity activity) {
    }
}
