/*
 * Keeps one process-wide error message in a static field and checks JSON response bodies for an
 * "hr" code. An unparsable body or any "hr" other than "0" or "-2147475455" counts as an error.
 * For a non-passing "hr" the body's "message" is stored; otherwise the stored message is cleared.
 */
package elearning.common.utils.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求异常封装
 * 
 */
public class ResponseError {

	/**错误信息*/
	private static String errorInfo = null;
	
	/**
	 * 设置异常信息
	 * @param errorInfo
	 */
	public static void setErrorInfo(String errorInfo) {
		ResponseError.errorInfo = errorInfo;
	}
	
	/**
	 * 获取异常信息
	 * @return 异常信息
	 */
	public static String getErrorInfo() {
		return errorInfo;
	}
	
	/**清除异常信息*/
	public static void clearErrorInfo() {
		errorInfo = null;
	}

	public static boolean hasErrorDefault(String responseString) {
		try {
			JSONObject jo = new JSONObject(responseString);

			if (jo.has("hr")) {
				String status = getString("hr", jo);
				if (status.equals("0") || status.equals("-2147475455")) {
					return false; // hr为0或-2147475455表示没有错误
				}
				//错误信息
				String message = getString("message", jo);
				setErrorInfo(message);
				return true;
			}
			
			clearErrorInfo();
		} catch (Exception e) {
			clearErrorInfo();
			return true;
		}
		
		return false;
	}
	
	public static String getString(String name, JSONObject jo) throws JSONException {
		if (jo.has(name)) {
			String stringValue = jo.getString(name);
			// Both JSON null and the literal text "null" become "", so {"message":null} stores "".
			if (stringValue.equals("null")) {
				stringValue = "";
			}
			
			return stringValue;
		} else {
			return "";
		}
	}
}
