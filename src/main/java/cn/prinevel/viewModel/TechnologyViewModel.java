package cn.prinevel.viewModel;

import android.content.Context;

import java.util.List;

import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import retrofit2.Call;

/**
 * 技术与专家相关请求: 专家列表、技术成果/需求列表与详情、收藏。
 * 回调都在主线程执行; 空结果为 onFailure(String.valueOf(Cmd.HttpResultEmpty))。
 */
public class TechnologyViewModel {

    /**
     * 专家列表: 列表交给 onSuccess, 为空时 HttpResultEmpty
     */
    public static <T> void FetchExpert(Context context, Call<List<T>> call, ResultArrayCallBack<T> callBack) {
        UtilModel.FetchArray(context, call, callBack);
    }

    /**
     * 技术成果/需求列表: 列表交给 onSuccess, 为空时 HttpResultEmpty
     */
    public static <T> void FetchTechnol(Context context, Call<List<T>> call, ResultArrayCallBack<T> callBack) {
        UtilModel.FetchArray(context, call, callBack);
    }

    /**
     * 技术详情: 对象交给 onSuccess, 调用方强转
     */
    public static void FetchTechnologyInfo(Context context, Call<?> call, ResultObjectCallBack callBack) {
        UtilModel.FetchObject(context, call, callBack);
    }

    /**
     * 收藏(技术、专家): 回复 ret 为 ok 或 exist(已收藏)时 onSuccess, 否则 onFailure(msg)
     */
    public static void AddFavorite(Context context, Call<?> call, ResultStringCallBack callBack) {
        UtilModel.FetchRet(context, call, true, callBack);
    }

    /**
     * 取消收藏: 回复 ret 为 ok 时 onSuccess, 否则 onFailure(msg)
     */
    public static void DeleteFavorite(Context context, Call<?> call, ResultStringCallBack callBack) {
        UtilModel.FetchRet(context, call, false, callBack);
    }
}
