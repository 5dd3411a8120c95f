/*
 * Delivers a parsed JSON object reply, or a failure message, to callers.
 */
package cn.prinevel.listener;

import java.util.Map;

/**
 * 返回 JSON 对象的请求回调, 值保持解析后的类型(字符串、数字、列表、对象)。
 */
public interface ResultMapCallBack {
    void onSuccess(Map<String, Object> map);

    void onFailure(String error);
}
