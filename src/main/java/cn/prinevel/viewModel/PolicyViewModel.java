/*
 * Routes policy news requests to UtilModel's list, object and ret runners; only the hot-search
 * request shapes its own reply. Each call is enqueued at once. Every outcome reaches the callback
 * as a Runnable run on the main thread, and that Runnable is dropped if the calling Activity has
 * been destroyed by then.
 */
package cn.prinevel.viewModel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.model.HotSearchEntity;
import cn.prinevel.utils.Cmd;
import retrofit2.Call;

/**
 * 政策资讯相关请求: 资讯列表、详情、热门搜索词、收藏、订阅。
 * 回调都在主线程执行; 空结果为 onFailure(String.valueOf(Cmd.HttpResultEmpty))。
 */
public class PolicyViewModel {

    /**
     * 分类资讯列表(政策、通知公告、双创展示、人才等): 列表交给 onSuccess, 为空时 HttpResultEmpty
     */
    public static <T> void FetchTypeNewses(Context context, Call<List<T>> call, ResultArrayCallBack<T> callBack) {
        UtilModel.FetchArray(context, call, callBack);
    }

    /**
     * 首页滚动的政策解读: 列表交给 onSuccess, 为空时 HttpResultEmpty
     */
    public static <T> void FetchNewsInterpretations(Context context, Call<List<T>> call, ResultArrayCallBack<T> callBack) {
        UtilModel.FetchArray(context, call, callBack);
    }

    /**
     * 资讯详情或全文检索结果(ImsZcNews、ImsNewsWeb 等): 对象交给 onSuccess, 调用方强转
     */
    public static void FetchNewsDateils(Context context, Call<?> call, ResultObjectCallBack callBack) {
        UtilModel.FetchObject(context, call, callBack);
    }

    /**
     * 热门搜索词: 回复为数组, 每项是带 searchtext 的 JSON 对象(或其 JSON 文本),
     * 转为 HotSearchEntity 的 ArrayList 交给 onSuccess; 数组为空时 HttpResultEmpty。
     */
    public static void FetchSearchUser(Context context, Call<?> call, final ResultArrayCallBack<HotSearchEntity> callBack) {
        UtilModel.Enqueue(context, call, new UtilModel.BodyHandler() {
            @Override
            public Runnable onBody(Object body) {
                // ToList returns null when the reply is not a JSON array, so a non-array reply and
                // an empty array stay apart. The first reports msg, ret or ErrorData; the second
                // reports the empty-result code.
                ArrayList<Object> list = UtilModel.ToList(body);
                final String szError;
                if (list == null) {
                    szError = UtilModel.ErrorMessage(body, UtilModel.ErrorData);
                } else if (list.isEmpty()) {
                    szError = String.valueOf(Cmd.HttpResultEmpty);
                } else {
                    // HotSearchEntity.parse takes text, so each element is first turned into JSON
                    // text (strings kept as they are, objects serialised), and the result is
                    // copied into a new ArrayList. A RuntimeException thrown here is turned into
                    // ErrorData by Enqueue.
                    final ArrayList<HotSearchEntity> entities =
                            new ArrayList<HotSearchEntity>(HotSearchEntity.parse(UtilModel.ToPacketStrings(list)));
                    return new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(entities);
                        }
                    };
                }
                return new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(szError);
                    }
                };
            }

            @Override
            public void onError(String szError) {
                callBack.onFailure(szError);
            }
        });
    }

    /**
     * 收藏资讯: 回复 ret 为 ok 或 exist(已收藏)时 onSuccess, 否则 onFailure(msg)
     */
    public static void AddFavorite(Context context, Call<?> call, ResultStringCallBack callBack) {
        // Passing true lets a reply whose ret is "exist" count as success, so favouriting an item
        // that is already saved is not reported as an error.
        UtilModel.FetchRet(context, call, true, callBack);
    }

    /**
     * 添加资讯订阅: 服务器回复新加的订阅列表, 交给 onSuccess; 为空时 HttpResultEmpty
     */
    public static <T> void AddNewsAlertHome(Context context, Call<List<T>> call, ResultArrayCallBackNew<T> callBack) {
        // Uses the ArrayList-typed callback variant directly. An empty list is still reported
        // through onFailure with the empty-result code, not as a success.
        UtilModel.FetchList(context, call, callBack);
    }
}
