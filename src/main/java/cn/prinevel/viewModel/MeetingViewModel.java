/*
 * Passes meeting-style list requests to UtilModel's shared list runner. Favourite deletion is
 * handled here instead, with a BodyHandler that turns the parsed reply into the Runnable that
 * UtilModel.Enqueue later runs on the main thread.
 */
package cn.prinevel.viewModel;

import android.content.Context;

import java.util.List;
import java.util.Map;

import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.listener.ResultMapCallBack;
import retrofit2.Call;

/**
 * 会议及同类列表(双创展示、金融产品等)的请求, 以及删除收藏。
 * 回调都在主线程执行; 空结果为 onFailure(String.valueOf(Cmd.HttpResultEmpty))。
 */
public class MeetingViewModel {

    /**
     * 会议等列表: 列表交给 onSuccess, 为空时 HttpResultEmpty
     */
    public static <T> void FetchMeeting(Context context, Call<List<T>> call, ResultArrayCallBack<T> callBack) {
        UtilModel.FetchArray(context, call, callBack);
    }

    /**
     * 删除收藏: 回复 ret 为 ok(或没有 ret)时 onSuccess(回复的 JSON 对象, 值保持解析后的类型),
     * 否则 onFailure(msg, 没有则 ret)
     */
    public static void DeleteFavourite(Context context, Call<?> call, final ResultMapCallBack callBack) {
        UtilModel.Enqueue(context, call, new UtilModel.BodyHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public Runnable onBody(Object body) {
                // The reply must be a JSON object. IsRetOk with false accepts only a missing ret
                // or "ok", so a ret of "exist" is reported as a failure here.
                if (body instanceof Map && UtilModel.IsRetOk((Map<?, ?>) body, false)) {
                    // The raw map is passed on, so values keep the types the converter gave them,
                    // unlike FetchRet, which turns every value into a string.
                    final Map<String, Object> map = (Map<String, Object>) body;
                    return new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(map);
                        }
                    };
                }
                // Any other reply, such as a JSON array or a bare string, ends here. ErrorMessage
                // falls back to ErrorData when the body has no non-empty msg or ret.
                final String szError = UtilModel.ErrorMessage(body, UtilModel.ErrorData);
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
}
