/*
 * Null-and-empty checks across strings, text views, collections, maps and arrays, plus trimmed
 * reading of text views and two-decimal money formatting built on BigDecimal parsed from text.
 */
package cn.prinevel.utils;

import android.widget.TextView;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

/**
 * 字符串与集合的判空、输入框取值和金额格式化。
 */
public class StringUtils {

    /**
     * null、空字符串、内容为空的输入框、空集合、空 Map 和空数组都算空; 其他对象不为空。
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        // Text views are checked through getEditText, which trims, so a view holding only spaces
        // counts as empty while the plain string "  " does not; CharSequence is tested first.
        if (obj instanceof TextView) {
            return getEditText((TextView) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    /**
     * 输入框的内容, 去掉首尾空白; 输入框为 null 时返回 ""。
     */
    public static String getEditText(TextView editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /**
     * 金额保留两位小数, 如 "12.5" 得 "12.50"; 空值得 "0.00", 不是数字时原样返回。
     */
    public static String getFormatDouble(String szValue) {
        if (szValue == null || szValue.trim().length() == 0) {
            return "0.00";
        }
        try {
            // Parsing the text keeps the decimal digits exact, and rounding is half-up: "2.345"
            // gives "2.35".
            return new BigDecimal(szValue.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return szValue;
        }
    }

    public static String getFormatDouble(double dValue) {
        // String.valueOf keeps the short decimal form, so 2.675 gives "2.68" rather than rounding
        // the binary value down; NaN or infinity make BigDecimal throw NumberFormatException here,
        // and it is not caught.
        return new BigDecimal(String.valueOf(dValue)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
