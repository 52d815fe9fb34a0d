/*
 * Subclass of UFSParams that adds no state. Every constructor forwards to the matching superclass
 * constructor, so headers, timeout and body encoding all follow UFSParams.
 */
package elearning.qsxt.utils.connection.http;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ReqParams extends UFSParams{

	public ReqParams(ParamType paramType, List<BasicNameValuePair> paramList) {
		// Passing a null header and a zero timeout leaves only the type's fixed headers and the
		// 30-second default.
		this(paramType, paramList,null,0);
	}
	
	public ReqParams(ParamType paramType, String param){
		super(paramType, param);
	}
	
	public ReqParams(ParamType paramType, List<BasicNameValuePair> paramList,List<BasicNameValuePair> header) {
		super(paramType, paramList,header);
	}
	

	public ReqParams(ParamType paramType, String param, List<BasicNameValuePair> header){
		super(paramType, param, header);
	}
	
	public ReqParams(ParamType paramType, List<BasicNameValuePair> paramList,List<BasicNameValuePair> header,int timeout) {
		super(paramType, paramList,header,timeout);
	}

	public ReqParams(ParamType paramType, String param, List<BasicNameValuePair> header, int timeout){
		super(paramType, param, header,timeout);
	}
}
