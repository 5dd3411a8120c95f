/*
 * Delivers a string-to-string reply map, or a failure message, to callers.
 */
package cn.prinevel.listener;

import java.util.Map;

/**
 * 返回键值对(如 {"ret":"ok"})的请求回调, 值都是字符串。
 */
public interface ResultStringCallBack {
    void onSuccess(Map<String, String> map);

    void onFailure(String error);
}
