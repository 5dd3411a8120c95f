/*
 * Runs a prepared Retrofit call through Enqueue, which sorts the outcome into an HTTP error, a
 * null body, a parsed body or a transport failure. For a parsed body, a BodyHandler builds a
 * Runnable, and RunOnMain executes it on the main looper unless the calling Activity is destroyed.
 * The public fetchers differ only in how the handler shapes the body: as a copied list, the raw
 * object, or a string map checked against ret. The conversion helpers are shared with the
 * package's other view models.
 */
package cn.prinevel.viewModel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.prinevel.listener.ResultArrayCallBack;
import cn.prinevel.listener.ResultArrayCallBackNew;
import cn.prinevel.listener.ResultObjectCallBack;
import cn.prinevel.listener.ResultStringCallBack;
import cn.prinevel.utils.Cmd;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通用的请求执行: 异步执行调用方建好的 Retrofit 请求, 把结果、错误或"成功但为空"
 * (onFailure(String.valueOf(Cmd.HttpResultEmpty)))交给回调。回调总在主线程执行。
 * <p>
 * 第一个参数是发起请求的界面(可为 null): 界面已销毁时结果不再交给回调。
 * 其他视图模型(PolicyViewModel、MeetingViewModel 等)也用这里的方法执行请求。
 */
public class UtilModel {
    /** 网络不通、超时等, 交给 onFailure 的消息 */
    static final String ErrorNetwork = "网络请求异常，请稍后重试！";
    /** 回复不是预期的格式 */
    static final String ErrorData = "数据解析错误";

    /**
     * One shared Gson instance writes list items and nested map values back to JSON text. Gson
     * instances may be shared across threads.
     */
    private static final Gson m_gson = new Gson();

    /**
     * 获取列表, 结果为 ArrayList。
     * 元素保持 Gson 解析出的样子: Call&lt;List&lt;X&gt;&gt; 得 X 对象; Call&lt;Object&gt; 时
     * JSON 对象得 LinkedTreeMap, JSON 字符串(数据包文本, 供 Xxx.parse 使用)得 String。
     * 列表为空或回复为 null 时 onFailure(HttpResultEmpty)。
     */
    public static <T> void FetchList(Context context, Call<?> call, final ResultArrayCallBackNew<T> callBack) {
        Enqueue(context, call, new BodyHandler() {
            @Override
            public Runnable onBody(Object body) {
                // The array is copied, so the list given to onSuccess is separate from the parsed
                // body.
                final ArrayList<T> list = ToList(body);
                if (list == null) {
                    // A non-array reply counts as a format error. Its msg or ret is reported if it
                    // is a JSON object, and ErrorData otherwise.
                    return Failure(callBack, ErrorMessage(body, ErrorData));
                }
                // An empty array is reported as the empty-result code, not as an empty success, so
                // callers handle "no data" only in onFailure.
                if (list.isEmpty()) {
                    return Failure(callBack, String.valueOf(Cmd.HttpResultEmpty));
                }
                return new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(list);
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
     * 获取单个对象: 回复解析出的对象原样交给 onSuccess, 调用方强转为所需的实体类。
     * 回复为 null 时 onFailure(HttpResultEmpty)。
     */
    public static void FetchObject(Context context, Call<?> call, final ResultObjectCallBack callBack) {
        Enqueue(context, call, new BodyHandler() {
            @Override
            public Runnable onBody(final Object body) {
                // No shape check is made here. A null body never reaches onBody, because Enqueue
                // reports it as the empty-result code first.
                return new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(body);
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
     * 回复为 JSON 对象(如 {"ret":"ok"}或{"ret":"exist"})的请求: 各成员转为字符串交给 onSuccess,
     * 由调用方判断 ret。回复为 null 时 onFailure(HttpResultEmpty)。
     */
    public static void FetchMap(Context context, Call<?> call, final ResultStringCallBack callBack) {
        Enqueue(context, call, new BodyHandler() {
            @Override
            public Runnable onBody(Object body) {
                // A JSON string reply becomes {ret: text}. Anything that is neither a string nor
                // an object yields null and is reported as ErrorData.
                final Map<String, String> map = ToStringMap(body);
                if (map == null) {
                    return new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(ErrorData);
                        }
                    };
                }
                return new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(map);
                    }
                };
            }

            @Override
            public void onError(String szError) {
                callBack.onFailure(szError);
            }
        });
    }

    // ---------------------------------------------------------------- 供本包视图模型使用

    /** 同 FetchList, 结果交给 ResultArrayCallBack */
    static <T> void FetchArray(Context context, Call<?> call, final ResultArrayCallBack<T> callBack) {
        // Adapts the ArrayList callback to ResultArrayCallBack by forwarding both outcomes
        // unchanged, so both list styles share one code path.
        FetchList(context, call, new ResultArrayCallBackNew<T>() {
            @Override
            public void onSuccess(ArrayList<T> list) {
                callBack.onSuccess(list);
            }

            @Override
            public void onFailure(String szError) {
                callBack.onFailure(szError);
            }
        });
    }

    /**
     * 操作类请求(收藏、取消收藏等), 回复为 {"ret":"ok"}: ret 为 ok(bAllowExist 时 exist 也算)
     * 或没有 ret 时 onSuccess(各成员的字符串), 否则 onFailure(msg, 没有则 ret)。
     */
    static void FetchRet(Context context, Call<?> call, final boolean bAllowExist, final ResultStringCallBack callBack) {
        Enqueue(context, call, new BodyHandler() {
            @Override
            public Runnable onBody(final Object body) {
                final Map<String, String> map = ToStringMap(body);
                // Example: with bAllowExist false, {"ret":"exist","msg":"m"} fails and reports
                // "m", while {"ret":"exist"} with no msg reports "exist".
                if (map == null || !IsRetOk(map, bAllowExist)) {
                    // ErrorMessage reads the raw body, not the string map. A bare string reply
                    // such as "fail" therefore passes ToStringMap, fails IsRetOk, and reports
                    // ErrorData because the body is not a Map.
                    final String szError = map == null ? ErrorData : ErrorMessage(body, ErrorData);
                    return new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(szError);
                        }
                    };
                }
                return new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(map);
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
     * 请求结果的处理: onBody 在收到非 null 的回复时调用(可在任意线程), 返回要在主线程执行的动作;
     * onError 在主线程调用, 消息为网络错误、服务器错误或 HttpResultEmpty。
     */
    interface BodyHandler {
        /**
         * Returns the action to run on the main thread. Throwing a RuntimeException instead makes
         * Enqueue report ErrorData.
         */
        Runnable onBody(Object body);

        /**
         * Called through RunOnMain, so it is also skipped once the calling Activity is destroyed.
         */
        void onError(String szError);
    }

    /**
     * 执行请求。HTTP 成功且回复非 null 时交给 handler.onBody; 回复为 null 时 onError(HttpResultEmpty);
     * HTTP 错误时 onError(回复中的 msg, 没有则 "服务器错误(状态码)"); 网络错误时 onError(ErrorNetwork)。
     */
    @SuppressWarnings("unchecked")
    static void Enqueue(final Context context, Call<?> call, final BodyHandler handler) {
        ((Call<Object>) call).enqueue(new Callback<Object>() {
            // The outcomes are checked in a fixed order: a non-2xx status first, then a null body
            // (as for an empty 204 reply), and only then onBody.
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (!response.isSuccessful()) {
                    // The error text is read before RunOnMain, because HttpErrorMessage consumes
                    // and closes the error body.
                    final String szError = HttpErrorMessage(response);
                    RunOnMain(context, new Runnable() {
                        @Override
                        public void run() {
                            handler.onError(szError);
                        }
                    });
                    return;
                }
                Object body = response.body();
                if (body == null) {
                    RunOnMain(context, new Runnable() {
                        @Override
                        public void run() {
                            handler.onError(String.valueOf(Cmd.HttpResultEmpty));
                        }
                    });
                    return;
                }
                // A RuntimeException from the handler's shaping, such as a ClassCastException,
                // becomes an ErrorData action, so the callback still gets an answer.
                Runnable action;
                try {
                    action = handler.onBody(body);
                } catch (RuntimeException e) {
                    action = new Runnable() {
                        @Override
                        public void run() {
                            handler.onError(ErrorData);
                        }
                    };
                }
                // Each branch ends in a single RunOnMain call, so a callback gets at most one
                // answer per request.
                RunOnMain(context, action);
            }

            // Any throwable that is not an IOException, such as a conversion error, is also
            // reported as ErrorData. Only plain IO failures like timeouts or refused connections
            // get ErrorNetwork.
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // 回复不是合法 JSON 时 Gson 抛出的也是 IOException(MalformedJsonException)
                final String szError = (t instanceof IOException && !(t instanceof MalformedJsonException))
                        ? ErrorNetwork : ErrorData;
                RunOnMain(context, new Runnable() {
                    @Override
                    public void run() {
                        handler.onError(szError);
                    }
                });
            }
        });
    }

    /**
     * 在主线程执行(已在主线程时立即执行); 发起请求的界面已销毁时不再执行。
     */
    static void RunOnMain(final Context context, final Runnable action) {
        // The destroyed check runs when the action runs, not when it is posted, so an Activity
        // destroyed while the post waits still drops the result. A non-Activity or null context is
        // never checked, and its action always runs.
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                action.run();
            }
        };
        // On the main thread the action runs synchronously, inside the Retrofit callback. On any
        // other thread it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            new Handler(Looper.getMainLooper()).post(guarded);
        }
    }

    /** 交给列表回调 onFailure 的动作 */
    static Runnable Failure(final ResultArrayCallBackNew<?> callBack, final String szError) {
        return new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(szError);
            }
        };
    }

    /** 回复为 JSON 数组时复制为 ArrayList, 否则返回 null */
    @SuppressWarnings("unchecked")
    static <T> ArrayList<T> ToList(Object body) {
        // Only a java.util.List counts as an array. A JSON object parsed to a Map returns null.
        if (!(body instanceof List)) {
            return null;
        }
        return new ArrayList<T>((List<T>) body);
    }

    /**
     * 数组元素转为数据包文本(JSON 对象文本), 供 CmdPacket/Xxx.parse 使用: 字符串原样保留,
     * 对象等转为 JSON 文本。
     */
    static ArrayList<String> ToPacketStrings(List<?> list) {
        ArrayList<String> result = new ArrayList<String>();
        // Example: ["a", {k=v}] becomes ["a", "{\"k\":\"v\"}"]. A null element becomes the text
        // "null".
        for (Object item : list) {
            if (item instanceof String) {
                result.add((String) item);
            } else {
                result.add(m_gson.toJson(item));
            }
        }
        return result;
    }

    /**
     * 回复为 JSON 对象时各成员转为字符串: 字符串原样, 整数不带小数点, 对象和数组取 JSON 文本, null 保持 null。
     * 回复为 JSON 字符串时作为 ret。其他回复返回 null。
     */
    static Map<String, String> ToStringMap(Object body) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        // A bare string reply is wrapped under "ret", so callers test ret the same way for string
        // replies and object replies.
        if (body instanceof String) {
            result.put("ret", (String) body);
            return result;
        }
        if (!(body instanceof Map)) {
            return null;
        }
        // Keys are turned to text with String.valueOf and kept in the body's iteration order by
        // the LinkedHashMap.
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) body).entrySet()) {
            result.put(String.valueOf(entry.getKey()), ValueText(entry.getValue()));
        }
        return result;
    }

    private static String ValueText(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        // Example: 3.0 gives "3" and 2.5 gives "2.5". A whole number of magnitude 1e15 or more
        // keeps Double's own text, such as "1.0E15", so the long cast only applies where it is
        // exact.
        if (value instanceof Double) {
            double dValue = (Double) value;
            if (dValue == Math.rint(dValue) && !Double.isInfinite(dValue) && Math.abs(dValue) < 1e15) {
                return String.valueOf((long) dValue);
            }
            return String.valueOf(dValue);
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return m_gson.toJson(value);
    }

    /**
     * 回复为 {"ret":"ok"} 形式时 ret 是否表示成功: 没有 ret 或 ret 为 "ok" 时成功,
     * bAllowExist 时 "exist"(已存在, 如已收藏)也算成功。
     */
    static boolean IsRetOk(Map<?, ?> map, boolean bAllowExist) {
        Object ret = map.get("ret");
        // A reply without ret counts as success, and so does a ret that is JSON null, so
        // {"msg":"x"} passes.
        if (ret == null) {
            return true;
        }
        // ret is compared as text, so only the exact lower-case strings match. "OK" fails.
        String szRet = String.valueOf(ret);
        return "ok".equals(szRet) || (bAllowExist && "exist".equals(szRet));
    }

    /** 回复(JSON 对象)中的错误说明: msg, 没有则 ret, 都没有则 szDefault */
    static String ErrorMessage(Object body, String szDefault) {
        if (body instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) body;
            Object msg = map.get("msg");
            // An empty msg is skipped, so that ret, and then szDefault, can still supply the text.
            if (msg != null && String.valueOf(msg).length() > 0) {
                return String.valueOf(msg);
            }
            Object ret = map.get("ret");
            if (ret != null && String.valueOf(ret).length() > 0) {
                return String.valueOf(ret);
            }
        }
        return szDefault;
    }

    /** HTTP 错误的说明: 错误回复中 JSON 的 msg, 没有则 "服务器错误(状态码)" */
    private static String HttpErrorMessage(Response<?> response) {
        // Example: a 500 reply whose body is not JSON, or is JSON without a non-empty msg, gives
        // "服务器错误(500)".
        String szDefault = "服务器错误(" + response.code() + ")";
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return szDefault;
        }
        try {
            // string() reads the whole body, which cannot be read a second time, so this is the
            // only place the error body is consumed.
            String szText = errorBody.string();
            // Text that is not JSON either throws, which is caught below, or parses to a
            // non-object; both give szDefault.
            JsonElement element = new JsonParser().parse(szText);
            if (element != null && element.isJsonObject()) {
                JsonElement msg = element.getAsJsonObject().get("msg");
                // msg must be a non-empty primitive. An object or array msg falls through to
                // szDefault.
                if (msg != null && msg.isJsonPrimitive() && msg.getAsString().length() > 0) {
                    return msg.getAsString();
                }
            }
        } catch (IOException | RuntimeException e) {
            // 错误回复不是 JSON: 用默认说明
            return szDefault;
        } finally {
            // The body is closed on every path, including the early returns, which releases the
            // underlying connection.
            errorBody.close();
        }
        return szDefault;
    }
}
