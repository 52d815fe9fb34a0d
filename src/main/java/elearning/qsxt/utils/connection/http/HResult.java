/*
 * Constants for request outcome codes, the "hr" string ResponseError accepts as no-data, and the
 * JSON key of the server message.
 */
package elearning.qsxt.utils.connection.http;

/**
 * 网络请求状态
 * 
 */
public class HResult {
	public static final int OK = 0;
	public static final int NO_DATA = 1;
	public static final int INVALID_USER = 2;
	public static final int API_ERROR = 3;
	public static final int NETWORK_ERROR = -1;
	
	public static final String HR_NO_DATA = "-2147475455";


		
	public static final String BUNDLE_KEY_MESSAGE = "message";
}
