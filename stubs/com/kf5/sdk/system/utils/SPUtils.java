// Stand-in for the KF5 customer-service SDK: the KF5 settings and user details, kept in memory.
package com.kf5.sdk.system.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values live only in a static map and are lost with the process; a string key never saved reads
 * as an empty string.
 */
public class SPUtils {

    private static final Map<String, Object> values = new HashMap<>();

    private static synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    private static synchronized String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : (String) value;
    }

    public static synchronized void clearSP() {
        values.clear();
    }

    public static void saveAppID(String appId) {
        put("app_id", appId);
    }

    public static void saveHelpAddress(String address) {
        put("help_address", address);
    }

    public static void saveUserAgent(String userAgent) {
        put("user_agent", userAgent);
    }

    public static void saveUserEmail(String email) {
        put("user_email", email);
    }

    public static String getUserEmail() {
        return getString("user_email");
    }

    public static void saveUserPhone(String phone) {
        put("user_phone", phone);
    }

    public static String getUserPhone() {
        return getString("user_phone");
    }

    public static void saveUserToken(String token) {
        put("user_token", token);
    }

    public static String getUserToken() {
        return getString("user_token");
    }

    public static void saveUserId(int id) {
        put("user_id", id);
    }

    /** 0 until an id is saved. */
    public static synchronized int getUserId() {
        Object value = values.get("user_id");
        return value == null ? 0 : (Integer) value;
    }
}
