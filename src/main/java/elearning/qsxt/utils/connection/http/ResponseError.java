/*
 * Judges a JSON response body by its "hr" field and keeps the latest server error message in one
 * static slot, shared by every caller.
 */
package elearning.qsxt.utils.connection.http;

import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import org.json.JSONObject;

public class ResponseError {

	private static String errorInfo = null;
	
	public static void setErrorInfo(String errorInfo) {
		ResponseError.errorInfo = errorInfo;
	}
	
	public static String getErrorInfo(){
		return errorInfo;
	}
	
	public static void clearErrorInfo(){
		errorInfo = null;
	}
	
	/**
	 * An "hr" of "0" or HResult.HR_NO_DATA passes. Any other value fails and stores the body's
	 * "message" value. A body without "hr" passes and clears the slot. Text that is not a JSON
	 * object throws, clears the slot and counts as an error.
	 */
	public static boolean  hasErrorDefault(String responseString){
		try {
			boolean isErrorResponse = false;
			JSONObject object = new JSONObject(responseString);
			// 验证请求数据完整性
			if (object.has("hr")) {
				String hrString = ParserJSONUtil.getString("hr", object);
				if (hrString.equals("0") || hrString.equals(HResult.HR_NO_DATA)) {
					isErrorResponse = false;
				} else {
					isErrorResponse = true;
					String errorInfo = ParserJSONUtil.getString(HResult.BUNDLE_KEY_MESSAGE, object);
					ResponseError.setErrorInfo(errorInfo);
				}
			} else {
				ResponseError.clearErrorInfo();
				isErrorResponse = false;
			}
			return isErrorResponse;
		} catch (Exception e) {
			// 无法解析的响应按错误处理
			ResponseError.clearErrorInfo();
			return true;
		}
	}
}
