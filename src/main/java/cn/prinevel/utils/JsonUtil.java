package cn.prinevel.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson 的 JSON 读写, 用于把列表等存入设置(SetMgr)和读回。
 */
public class JsonUtil {
    private static final Gson m_gson = new Gson();

    /** 对象转 JSON 文本 */
    public static String getJson(Object obj) {
        return m_gson.toJson(obj);
    }

    /**
     * JSON 文本按 type(如 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType())转成列表。
     * 文本为空、不是该类型的 JSON 或解析出 null 时返回空列表, 调用方可直接遍历。
     */
    @SuppressWarnings("unchecked")
    public static <T> T convertJsonToList(String json, Type type) {
        T result = null;
        if (json != null && json.trim().length() > 0) {
            try {
                result = m_gson.fromJson(json, type);
            } catch (JsonParseException e) {
                result = null;
            }
        }
        if (result == null) {
            result = (T) new ArrayList<Object>();
        }
        return result;
    }

    /** 字符串列表转 JSON 数组文本 */
    public static String convertListToJson(List<String> list) {
        return m_gson.toJson(list == null ? new ArrayList<String>() : list);
    }
}
