/*
 * Two static helpers: a password strength check and reading the first comma-separated part of a
 * JSON value.
 */
package cn.pelmeto.longyi.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 密码强度：8位以上，由大小写字母、数字和特殊字符组成
     */
    public static boolean validatePassword(String password) {
        // matches() must cover the whole string, so each ".*X.*" pattern tests that X appears
        // somewhere. Example: "Abcdefg1" fails because it has no character outside letters and
        // digits.
        return password != null && password.length() >= 8
                && password.matches(".*[A-Z].*") && password.matches(".*[a-z].*")
                && password.matches(".*[0-9].*") && password.matches(".*[^A-Za-z0-9].*");
    }

    /**
     * 取信号值逗号前的部分，如"30.5,x"得"30.5"；没有该键时返回""
     */
    public static String getValueFromMap(JSONObject json, String key) throws JSONException {
        String value = "";
        if (json.has(key)) {
            value = json.getString(key);
            if (value != null) {
                // A value with no comma comes back whole. An empty value gives a one-element array
                // holding "", so the result is "".
                String[] values = value.split(",");
                value = values[0];
            }
        }
        return value;
    }
}
