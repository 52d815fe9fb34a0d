// Stand-in for the KF5 customer-service SDK: JSON reads that give null or -1 instead of throwing.
package com.kf5.sdk.system.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeJson {

    public static JSONObject parseObj(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** -1 when the object or the number is missing. */
    public static int safeInt(JSONObject object, String key) {
        return object == null ? -1 : object.optInt(key, -1);
    }

    public static JSONObject safeObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }
}
