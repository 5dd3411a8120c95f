package cn.prinevel.listener;

import java.util.List;

/**
 * 列表请求的结果回调。
 * onFailure 的消息为 String.valueOf(Cmd.HttpResultEmpty) 时表示请求成功但没有数据。
 */
public interface ResultArrayCallBack<T> {
    void onSuccess(List<T> list);

    void onFailure(String error);
}
