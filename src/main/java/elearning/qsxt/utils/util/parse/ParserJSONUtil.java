/*
 * Reads typed values from a JSONObject and treats a missing key or the text null as absent,
 * returning a default of an empty string, 0, false or null instead. The numeric and boolean
 * readers fetch the value as a string first and then parse it.
 */
package elearning.qsxt.utils.util.parse;

import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 辅助类，用于解析JSON
 */
public class ParserJSONUtil {
	
	public static boolean hasKey(String key, JSONObject jsonObj) throws Exception {
		return jsonObj.has(key);
	}
	
	public static String getString(String key, JSONObject obj) throws JSONException {
		String value = "";
		if (obj.has(key)) {
			value = obj.getString(key);
			if (value.equals("null")) {
				value = "";
			}
			return value;
		} else {
			return value;
		}
	}

	public static int getInt(String key, JSONObject obj) throws Exception {
		return getInt(key, obj, 0);
	}
	
	public static int getInt(String key, JSONObject obj, int defaultValue) throws Exception {
		int value = defaultValue;
		if (obj.has(key)) {
			String strValue = obj.getString(key);
			if (strValue.equals("null")) {
				// "null"时返回默认值
			} else {
				// Parsed as a double and truncated, so "3.7" gives 3 and "-3.7" gives -3, while
				// non-numeric text throws NumberFormatException.
				value = (int) Double.parseDouble(strValue);
			}
			return value;
		} else {
			return defaultValue;
		}
	}
	
	public static boolean getBoolean(String key, JSONObject obj) throws Exception {
		boolean value = false;
		if (obj.has(key)) {
			// Boolean.parseBoolean gives true only for the text true in any letter case, so other
			// text such as 1 yields false.
			String boolStr = obj.getString(key);
			if (boolStr.equals("null"))
				value = false;
			else
				value = Boolean.parseBoolean(boolStr);
			return value;
		} else {
			return false;
		}
	}

	public static Boolean getNullableBoolean(String key, JSONObject obj) throws Exception {
		Boolean value = null;
		if (obj.has(key)) {
			String boolStr = obj.getString(key);
			if (boolStr.equals("null"))
				value = null;
			else
				value = Boolean.parseBoolean(boolStr);
			return value;
		} else {
			return null;
		}
	}
	
	public static long getLong(String key, JSONObject obj) throws Exception {
		long value = 0;
		if (obj.has(key)) {
			// Unlike getInt, a decimal string such as 3.0 makes Long.parseLong throw
			// NumberFormatException.
			String longStr = obj.getString(key);
			if (longStr.equals("null"))
				value = 0;
			else
				value = Long.parseLong(longStr);
			return value;
		} else {
			return 0;
		}
	}

	public static double getDouble(String key, JSONObject obj) throws Exception {
		double value = 0;
		if (obj.has(key)) {
			String doubleStr = obj.getString(key);
			if (doubleStr.equals("null")) {
				value = 0;
			} else {
				value = Double.parseDouble(doubleStr);
			}
			return value;
		} else {
			return 0;
		}
	}
	public static double getData(String key, JSONObject obj) throws Exception {
		double value = 0;
		if (obj.has(key)) {
			String DateStr = obj.getString(key);
			if (DateStr.equals("null")) {
				value = 0;
			} else {
				// Date.parse is the static parser inherited from java.util.Date. It returns
				// milliseconds since the epoch, widened here to a double, and throws
				// IllegalArgumentException on text it cannot read.
				value = Date.parse(DateStr);
			}
			return value;
		} else {
			return 0;
		}
	}

}
