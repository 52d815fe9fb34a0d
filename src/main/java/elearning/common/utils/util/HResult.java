/*
 * Integer result codes. The hex constants are above Integer.MAX_VALUE as written, so as ints they
 * hold negative values.
 */
package elearning.common.utils.util;

public class HResult {
	/**
	 * 交易在服务器上执行成功!
	 */
	public static final int OK = 0;

	/**
	 * 验证失败，用户信息已经在别的设备上登录
	 */
	public static final int LOGIN_BY_CLIENT = 0x88888883;

	/**
	 * token失效或错误
	 */
	public static final int TOKEN_ERROR = 0x88888880;

	/**
	 * 返回成功，但是没有数据
	 */
	public static final int NO_DATA = 0x80002001;

}
