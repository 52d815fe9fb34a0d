/*
 * Shared constants for third-party login: integer codes for each platform, plus Weibo, QQ and
 * WeChat app identifiers and the Weibo OAuth redirect and scope.
 */
package elearning.qsxt.common.login.model;

public interface AppIdConstants {
	/**
	 * Codes 1 to 3 tell the social platforms apart.
	 */
	public static final int PLATFORM_WEIBO = 1;
	public static final int PLATFORM_WEIXIN = 2;
	public static final int PLATFORM_QQ = 3;
	public static final int HASH = 4;
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public final static String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public final static String SCOPE = "all";
	
	public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public final static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public final static String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
}
