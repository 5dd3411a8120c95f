package cn.prinevel.listener;

import java.util.ArrayList;

/**
 * 列表请求的结果回调(结果为 ArrayList)。
 * onFailure 的消息为 String.valueOf(Cmd.HttpResultEmpty) 时表示请求成功但没有数据。
 */
public interface ResultArrayCallBackNew<T> {
    void onSuccess(ArrayList<T> list);

    void onFailure(String error);
}
