/*
 * Wraps one parsed JSON object and reads its members as text, long, short or double, turning
 * missing, null or malformed values into "" or 0. SetString replaces the whole object, and every
 * getter goes through GetElement, which treats a JSON null like an absent member. toString gives
 * back the JSON text, which SetString can read again.
 */
package cn.prinevel.utils.cmdpacket;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * 一个数据包: 一个 JSON 对象, 它的每个成员是一个属性。
 * 服务器列表里的每一项(JSON 文本)用 SetString 装入, 再按名字读取属性;
 * 消息包另有 "xns"(命名空间)、"cmd"(命令)和 "fromuid"(发送者)三个成员。
 * <p>
 * 读取不存在或为 null 的属性时, 字符串得 "", 数字得 0, 调用方不必判 null。
 */
public class CmdPacket {
    private static final String KEY_XNS = "xns";
    private static final String KEY_CMD = "cmd";
    private static final String KEY_FROM_UID = "fromuid";

    /**
     * Never null: the initializer and every path through SetString leave a JsonObject here, so the
     * getters need no null check.
     */
    private JsonObject m_jsonObject = new JsonObject();

    public CmdPacket() {
    }

    /**
     * 用 JSON 对象文本填充数据包, 原有属性被替换。
     * 文本为空或不是 JSON 对象时数据包为空。
     */
    public void SetString(String szJson) {
        // Reset before parsing, so a failed or non-object parse leaves an empty packet rather than
        // the previous contents; top-level text such as "123" or an array also ends empty.
        m_jsonObject = new JsonObject();
        if (szJson == null || szJson.trim().length() == 0) {
            return;
        }
        try {
            JsonElement element = new JsonParser().parse(szJson);
            if (element != null && element.isJsonObject()) {
                m_jsonObject = element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // 不是合法的 JSON, 数据包保持为空
        }
    }

    /** 属性的文本: 字符串原样, 数字和布尔值取其文字, 对象和数组取其 JSON 文本; 不存在得 "" */
    public String GetAttrib(String szName) {
        JsonElement element = GetElement(szName);
        if (element == null) {
            return "";
        }
        if (element.isJsonPrimitive()) {
            // Primitives give their literal text: 12 gives "12", true gives "true", and a string
            // comes back without quotes.
            return element.getAsString();
        }
        return element.toString();
    }

    /** 整数属性(long); 不存在或不是数字得 0 */
    public long GetAttribUL(String szName) {
        JsonElement element = GetElement(szName);
        if (element == null || !element.isJsonPrimitive()) {
            return 0;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean() ? 1 : 0;
        }
        String szValue = primitive.getAsString().trim();
        try {
            // Integer text parses directly; "12.9" fails here and falls back to the double path,
            // which truncates toward zero to 12; values beyond the long range saturate at
            // Long.MAX_VALUE or MIN_VALUE under the cast rule.
            return Long.parseLong(szValue);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(szValue);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    /** 短整数属性(short); 不存在或不是数字得 0 */
    public short GetAttribUS(String szName) {
        // The cast keeps only the low 16 bits, so 70000 becomes 4464.
        return (short) GetAttribUL(szName);
    }

    /** 小数属性(double); 不存在或不是数字得 0 */
    public double GetAttribDB(String szName) {
        JsonElement element = GetElement(szName);
        if (element == null || !element.isJsonPrimitive()) {
            return 0;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean() ? 1 : 0;
        }
        try {
            return Double.parseDouble(primitive.getAsString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 消息包的命名空间, 如 "XNS_IM"; 没有则为 "" */
    public String GetXns() {
        return GetAttrib(KEY_XNS);
    }

    /** 消息包的命令, 如 "FETCH_POLICY_NOTICE"; 没有则为 "" */
    public String GetCmd() {
        return GetAttrib(KEY_CMD);
    }

    /** 消息包发送者的用户ID; 没有则为 0 */
    public long GetFromUID() {
        return GetAttribUL(KEY_FROM_UID);
    }

    private JsonElement GetElement(String szName) {
        if (szName == null) {
            return null;
        }
        JsonElement element = m_jsonObject.get(szName);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element;
    }

    @Override
    public String toString() {
        return m_jsonObject.toString();
    }
}
