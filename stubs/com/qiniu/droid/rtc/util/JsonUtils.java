// Stand-in for the Qiniu RTC SDK (util.JsonUtils): JSONObject.put without the checked exception.
package com.qiniu.droid.rtc.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
