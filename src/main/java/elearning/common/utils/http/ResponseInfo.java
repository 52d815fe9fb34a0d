package elearning.common.utils.http;

import elearning.common.utils.cache.UserCache;

/**
 * HTTP请求结果封装
 */
public class ResponseInfo {
	public static int API_LOGIN_ERROR = 401; //登录异常返回码
	
	/**
	 * Compared against the Authorization-QS-Code response header.
	 */
	String TOKEN_ERROR = "-2004318080"; //Token过期
	String LOGIN_BY_CLIENT = "-2004318077"; //另一设备登录
	
	private String QSCode;

	/**响应字符串*/
	public String responseString;
	/**状态*/
	public State responseState = State.ERROR;
	
	/**请求当前URL*/
	private String url;
	/**HTTP请求参数封装*/
	private ReqParams csParams;
	/**状态码*/
	private int statusCode;
	/**setResponseErrorInfo已存入异常信息*/
	private boolean hasErrorInfo;
	
	public ResponseInfo(String url, ReqParams csParams){
		this.url = url;
		this.csParams = csParams;
	}

	public String getQSCode() {
		return QSCode;
	}

	public void setQSCode(String QSCode) {
		this.QSCode = QSCode;
	}
	
	/**
	 * 设置异常信息
	 * @param errorInfo 异常信息
	 */
	public void setResponseErrorInfo(String errorInfo) {
		this.responseString = null;
		this.responseState = State.ERROR;
		this.hasErrorInfo = true;
		ResponseError.setErrorInfo(errorInfo);
	}
	
	/**
	 * 设置响应数据
	 * @param responseString 响应数据
	 */
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	
	/**
	 * 设置响应状态
	 * @param responseState		响应状态
	 */
	public void setResponseState(State responseState) {
		this.responseState = responseState;
	}
	
	/**
	 * 是否响应成功
	 * @return true表示成功,false表示失败
	 */
	public boolean isResponseOK() {
		boolean okState = isResponseStateOk();
		// A message stored by setResponseErrorInfo is kept: its null body is not parsed, which
		// would clear the shared ResponseError message.
		boolean hasError = hasErrorInfo || hasError();
		
		// Each call with a 401 status re-caches the status and the login error message.
		if(!isResponseStateOk() && statusCode == 401){
			UserCache.cacheInt("statusCodeException", statusCode);
			setLoginError(); //登录失效
		}
		
		// Success needs both a 200 status and a body whose "hr" passes hasErrorDefault.
		return okState && !hasError ? true : false;
	}
	
	/**
	 * 是否错误
	 * @return true表示有错误,false表示没有错误
	 */
	public boolean hasError() {
		return ResponseError.hasErrorDefault(responseString);
	}
	
	/**
	 * 是否响应成功
	 * @return true表示成功,false表示失败
	 */
	public boolean isResponseStateOk() {
		return responseState == State.OK ? true : false;
	}
	
	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	/**
	 * 设置登录失效相关状态
	 */
	public void setLoginError(){
		String errorMsg = null;
		
		// For any other QS code errorMsg stays null, and null is what gets cached.
		if(statusCode == API_LOGIN_ERROR) {
			if(TOKEN_ERROR.equals(this.getQSCode())){
				errorMsg = "账户信息失效，请重新登录";				
			}
			if(LOGIN_BY_CLIENT.equals(this.getQSCode())) {
				errorMsg = "您的帐号刚刚在其他设备登录，如果不是本人操作，请及时修改账号密码保证账号安全 ";
			}
			
			UserCache.cacheString("loginErrorMsg", errorMsg);
		}
	}
	
	/**
	 * HTTP请求结果
	 */
	public static enum State {
		/**请求正常*/
		OK, 
		/**请求异常*/
		ERROR};
}
