package cn.prinevel.viewModel;

import android.content.Context;

import java.util.List;

import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import retrofit2.Call;

/**
 * 仪器设备、收藏等界面用的请求执行, 与 UtilModel 相同: 回调在主线程执行,
 * 空结果为 onFailure(String.valueOf(Cmd.HttpResultEmpty))。
 */
public class MyUtilModel {

    /**
     * 获取列表(List): 列表交给 onSuccess, 为空时 HttpResultEmpty
     */
    public static <T> void FetchList(Context context, Call<List<T>> call, ResultArrayCallBack<T> callBack) {
        UtilModel.FetchArray(context, call, callBack);
    }

    /**
     * 获取列表(ArrayList): 列表交给 onSuccess, 为空时 HttpResultEmpty
     */
    public static <T> void FetchList(Context context, Call<List<T>> call, ResultArrayCallBackNew<T> callBack) {
        UtilModel.FetchList(context, call, callBack);
    }

    /**
     * 获取单个对象: 对象交给 onSuccess, 调用方强转; 回复为 null 时 HttpResultEmpty
     */
    public static void FetchObject(Context context, Call<?> call, ResultObjectCallBack callBack) {
        UtilModel.FetchObject(context, call, callBack);
    }

    /**
     * 回复为 {"ret":...} 的请求: 各成员的字符串交给 onSuccess, 由调用方判断 ret
     */
    public static void FetchMap(Context context, Call<?> call, ResultStringCallBack callBack) {
        UtilModel.FetchMap(context, call, callBack);
    }
}
