/*
 * Keys shared by the managers: url and content are read from request Bundles, hr, message and data
 * name fields of the JSON response, and user_tag is the GlobalCache key that prefixes cache keys.
 */
package elearning.common.function.base.app;

public interface CommonConstant {
	/**
	 * 请求对象
	 */
	public static final String CONTENT = "content";
	/**
	 * 地址
	 */
	public static final String URL = "url";
	/**
	 * 返回错误信息
	 */
	public static final String MESSAGE = "message";
	/**
	 * 数据对象
	 */
	public static final String DATA = "data";
	/**
	 * 响应码
	 */
	public static final String HR = "hr";
	/**
	 * 缓存key
	 * */
	public static final String USER_TAG = "user_tag";
}
