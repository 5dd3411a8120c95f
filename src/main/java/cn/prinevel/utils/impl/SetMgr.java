/*
 * Thin static wrappers over one private SharedPreferences file, which is fetched again on every
 * call.
 */
package cn.prinevel.utils.impl;

import android.content.Context;
import android.content.SharedPreferences;

import cn.prinevel.utils.CMTool;

/**
 * 本地设置(SharedPreferences): 筛选条件、搜索历史、首页定制、缓存的分类字典等。
 * 使用应用的 Context(CMTool.GetAppContext), 调用方不必传 Context。
 */
public class SetMgr {
    private static final String PREFS_NAME = "prinevel_settings";

    /**
     * Any get or put made before an application context exists throws IllegalStateException.
     */
    private static SharedPreferences GetPreferences() {
        Context context = CMTool.GetAppContext();
        if (context == null) {
            throw new IllegalStateException("SetMgr: no application context, call CMTool.Init first");
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String GetString(String szKey, String szDefault) {
        // Returns szDefault when the key is absent; a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return GetPreferences().getString(szKey, szDefault);
    }

    public static void PutString(String szKey, String szValue) {
        // apply updates memory at once, so a following GetString sees the new value, while the
        // disk write happens in the background.
        GetPreferences().edit().putString(szKey, szValue).apply();
    }

    public static boolean GetBoolean(String szKey, boolean bDefault) {
        return GetPreferences().getBoolean(szKey, bDefault);
    }

    public static void PutBoolean(String szKey, boolean bValue) {
        GetPreferences().edit().putBoolean(szKey, bValue).apply();
    }
}
