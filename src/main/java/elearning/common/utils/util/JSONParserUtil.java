/*
 * Reads typed values from an org.json JSONObject and returns a default instead of throwing when a
 * key is absent. Every getter first checks has(key), then reads the value as text through
 * getString and treats the literal text "null" the same as an absent key. Only then is the text
 * parsed into the target type. A key whose text the parser rejects still throws, for example
 * NumberFormatException from the numeric parsers or IllegalArgumentException from Date.parse.
 */
package elearning.common.utils.util;

import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析对应的方法
 */
public class JSONParserUtil{


    /**
     * 该方法解析json数据时如果没有对应的key或值为"null",默认返回空字符串
     */
    public static String getString(String key, JSONObject jsonObject) throws JSONException {
        String value;
        if (jsonObject.has(key)) {
            value = jsonObject.getString(key);
            // The literal text "null" is treated like a missing key, so both cases yield the empty
            // string.
            if (value.equals("null")) {
                value = "";
            }
        } else {
            value = "";
        }
        return value;
    }


    /**
     * 该方法解析json数据时如果没有int对应的key,默认返回0
     *
     * @param key
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public static int getInt(String key, JSONObject jsonObject) throws Exception {
        return getInt(key, jsonObject, 0);
    }


    /**
     * 该方法解析json数据时如果没有int对应的key,默认返回defalutValue
     *
     * @param key
     * @param jsonObject
     * @param defalutValue 默认返回值
     * @return
     * @throws Exception
     */
    public static int getInt(String key, JSONObject jsonObject, int defalutValue) throws Exception {
        int value = defalutValue;
        if (jsonObject.has(key)) {
            String result = jsonObject.getString(key);
            if (!result.equals("null")) {
                // Parsing as a double first lets decimal text through: "3.9" becomes 3 and "-3.9"
                // becomes -3, because the cast truncates toward zero. Values outside the int range
                // clamp to Integer.MAX_VALUE or MIN_VALUE under the narrowing cast.
                value = (int) Double.parseDouble(result);
            }
        }
        return value;
    }

    /**
     * 该方法解析josn数据时,如果没有bool对应的key,默认返回false
     *
     * @param key
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public static boolean getBoolean(String key, JSONObject jsonObject) throws Exception {
        boolean value = false;
        if (jsonObject.has(key)) {
            String result = jsonObject.getString(key);
            if (!result.equals("null")) {
                // Boolean.parseBoolean never throws. Only "true", in any letter case, gives true,
                // so text such as "1" or "yes" yields false.
                value = Boolean.parseBoolean(result);
            }
        }
        return value;
    }


    /**
     * 该方法解析josn数据时,如果没有bool对应的key,默认返回null
     *
     * @param key
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public static Boolean getNullableBoolean(String key, JSONObject jsonObject) throws Exception {
        Boolean value = null;
        if (jsonObject.has(key)) {
            String result = jsonObject.getString(key);
            if (!result.equals("null")) {
                // Unlike getBoolean, an absent key or "null" stays null here, so callers can tell
                // a missing value from false.
                value = Boolean.parseBoolean(result);
            }
        }
        return value;
    }


    /**
     * 该方法解析josn数据时,如果没有long对应的key,默认返回0
     *
     * @param key
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public static long getLong(String key, JSONObject jsonObject) throws Exception {
        long value = 0L;
        if (jsonObject.has(key)) {
            String result = jsonObject.getString(key);
            if (!result.equals("null")) {
                // Long.parseLong rejects decimal text, so "12.0" throws NumberFormatException
                // rather than being truncated as getInt does.
                value = Long.parseLong(result);
            }
        }
        return value;
    }
    
    /**
     * 该方法解析josn数据时,如果没有Double对应的key,默认返回0.0;
     *
     * @param key
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public static double getDouble(String key, JSONObject jsonObject) throws Exception {
        double value = 0.0;
        if (jsonObject.has(key)) {
            String result = jsonObject.getString(key);
            if (!result.equals("null")) {
                value = Double.parseDouble(result);
            }
        }
        return value;
    }

    /**
     * 该方法解析json数据时，如果没有data对应的key,默认返回0.0
     *
     * @param key
     * @param jsonObject
     * @return
     * @throws Exception
     */
    public static double getData(String key, JSONObject jsonObject) throws Exception {
        double value = 0.0;
        if (jsonObject.has(key)) {
            String result = jsonObject.getString(key);
            if (!result.equals("null")) {
                // Date.parse turns a date string into milliseconds since the epoch, returned here
                // widened to a double; text it cannot read throws IllegalArgumentException.
                value = Date.parse(result);
            }
        }
        return value;
    }
}
