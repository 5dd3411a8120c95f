// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi;

import android.content.Context;

/**
 * SDK 初始化。替代品没有原生库要加载, 只记下应用的 Context。
 */
public class SDKInitializer {

    private static Context s_context;

    public static void initialize(Context context) {
        s_context = context == null ? null : context.getApplicationContext();
    }
}
