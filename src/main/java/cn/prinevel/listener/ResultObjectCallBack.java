/*
 * Delivers one untyped reply object, or a failure message, to the caller.
 */
package cn.prinevel.listener;

/**
 * 单个对象请求的结果回调, 调用方把结果强转为所需的实体类。
 */
public interface ResultObjectCallBack {
    void onSuccess(Object obj);

    void onFailure(String error);
}
