/*
 * Holds everything one HTTP call needs besides the URL: a body string, the pairs it was built
 * from, a header list and a timeout. setParam turns the pair list into the body: URL-encoded form
 * text joined by commas for FORM or by ampersands for FORM_S, and a JSON object otherwise.
 * setParamType then rebuilds the header list from content headers for the type, the access token
 * from UserCache unless disabled, and the headers already set. Because that rebuild appends the
 * existing list, caller headers must be set before setParam, as the four-argument constructors do.
 */
package elearning.common.utils.http;

import android.net.Uri;

import elearning.common.utils.cache.UserCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * HTTP请求参数封装
 * </p>
 * 
 */
public class ReqParams {
	/**
	 * Milliseconds, as CSInteraction hands it to HttpClient's timeouts.
	 */
	private static final int TIMEOUT = 30000;
	/**是否带Token头*/
	private boolean isAddUserTokenHead = true;
	private int timeout = TIMEOUT;
	/**
	 * Starts empty; setHeaders replaces it without merging, and setParamType rebuilds it.
	 */
	private List<BasicNameValuePair> header = new ArrayList<BasicNameValuePair>();
	/**请求参数字节串*/
	public String paramString = "";
	/** 请求参数列表 */
	public List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	/** 参数数据类型：json,form表单,get */
	public ParamType paramType = ParamType.GET;

	public static enum ParamType {
		// json格式
		JSON, 
		// 表单提交,参数间用逗号连接
		FORM, 
		// GET请求
		GET, 
		// 表单提交,参数间用&连接
		FORM_S, 
		// utf8,json格式
		JSON_UTF8, 
		//上传文件
		POSTFILE,
	}

	/**
	 * HTTP请求参数封装.
	 * 
	 */
	public ReqParams() {
	}

	/**
	 * HTTP请求参数封装.
	 * 
	 * @param paramType
	 *            参数方式,json,表单
	 * @param paramString
	 *            参数字符串
	 */
	public ReqParams(ParamType paramType, String paramString,
			List<BasicNameValuePair> header, int timeout) {
		// Headers are stored first so that setParamType, reached through setParam, appends them
		// after its own.
		setHeaders(header);
		setTimeout(timeout);
		setParam(paramType, paramString);
	}

	/**
	 * HTTP请求参数封装.
	 * 
	 * @param paramType
	 *            参数方式,json,表单
	 * @param params
	 *            参数列表
	 */
	public ReqParams(ParamType paramType, List<BasicNameValuePair> params,
			List<BasicNameValuePair> header, int timeout) {
		setHeaders(header);
		setTimeout(timeout);
		setParam(paramType, params);
	}
	
	/**
	 * A null header list and a zero timeout keep the empty list and the 30000 ms default.
	 */
	public ReqParams(ParamType paramType, List<BasicNameValuePair> params) {
		this(paramType, params, null, 0);
	}
	
	public ReqParams(ParamType paramType, List<BasicNameValuePair> params,
			boolean isAddUserTokenHead) {
		// The flag must be set before setParam because setParamType reads it when adding the token
		// header. These constructors keep the 30000 ms timeout and add no caller headers.
		this.isAddUserTokenHead = isAddUserTokenHead;
		setParam(paramType, params);
	}
	
	public ReqParams(ParamType paramType, String paramString, boolean isAddUserTokenHead){
		this.isAddUserTokenHead = isAddUserTokenHead;
		setParam(paramType, paramString);
	}

	public ReqParams(ParamType paramType, String paramString) {
		this(paramType, paramString, null, 0);
	}

	public ReqParams(ParamType paramType, List<BasicNameValuePair> params, List<BasicNameValuePair> header) {
		this(paramType, params, header, 0);
	}

	public ReqParams(ParamType paramType, String paramString,
			List<BasicNameValuePair> header) {
		this(paramType, paramString, header, 0);
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		// Zero means keep the current value, so setTimeout(0) on a new object leaves 30000.
		if (timeout != 0) {
			this.timeout = timeout;
		}
	}

	public void setHeaders(List<BasicNameValuePair> header) {
		// A null list is ignored. A non-null list is kept by reference, so later changes to the
		// caller's list show up here.
		if (header != null) {
			this.header = header;
		}
	}

	public List<BasicNameValuePair> getHeaders() {
		return header;
	}

	/**
	 * 设置HTTP请求参数列表
	 * 
	 * @param paramType
	 *            参数字节数据类型
	 * @param params
	 *            参数列表
	 */
	public void setParam(ParamType paramType, List<BasicNameValuePair> params) {
		// The body is built once, so later changes to the list do not update paramString. For
		// example, [(a,1),(b,2)] gives "a=1,b=2" for FORM and {"a":"1","b":"2"} for JSON. A null
		// list throws NullPointerException while the body is built.
		this.params = params;
		String paramString;
		switch (paramType) {
		case FORM:
			paramString = getFormString(params, ",");
			setParam(paramType, paramString);
			break;
			
		case FORM_S:
			paramString = getFormString(params, "&");
			setParam(paramType, paramString);
			break;

		// Covers JSON, JSON_UTF8, GET and POSTFILE.
		default:
			paramString = getJsonString(params);
			setParam(paramType, paramString);
			break;
		}
	}

	/**
	 * 设置HTTP请求参数字节数据
	 * 
	 * @param paramType
	 *            参数字节数据类型
	 * @param paramString
	 *            参数字节数据
	 */
	public void setParam(ParamType paramType, String paramString) {
		// The type is set first so the header list is rebuilt; the string itself is stored
		// unchanged.
		setParamType(paramType);
		this.paramString = paramString;
	}

	private String getJsonString(List<BasicNameValuePair> params) {
		JSONObject jsonObject = new JSONObject();
		try {
			for (BasicNameValuePair basicNameValuePair : params) {
				// A repeated name overwrites the earlier value, so [(a,1),(a,2)] gives {"a":"2"}.
				jsonObject.put(basicNameValuePair.getName(), basicNameValuePair.getValue());
			}
		} catch (JSONException e) {
			// A null name throws JSONException; the pairs put before it stay in the result.
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}

	/**
	 * Example: [(a,1),(b,2)] with "&" gives "a=1&b=2"; an empty list gives "". Names and values
	 * are URL-encoded as UTF-8, so [(a,"x&y")] gives "a=x%26y".
	 */
	private String getFormString(List<BasicNameValuePair> params,
			String conjunction) {
		String paramsStr = new String();

		for (BasicNameValuePair basicNameValuePair : params) {
			// Uri.encode escapes both ',' and '&', so text never ends in the separator after a
			// pair. In practice the separator is skipped only before the first pair.
			if (!paramsStr.endsWith(conjunction) && !paramsStr.equals("")) {
				paramsStr += conjunction;
			}
			paramsStr += Uri.encode(basicNameValuePair.getName()) + "="
					+ Uri.encode(basicNameValuePair.getValue());
		}

		return paramsStr;
	}

	public void setParamType(ParamType paramType) {
		this.paramType = paramType;
		List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();

		// GET gets only a Charset header, with no Content-Type.
		if (paramType == ParamType.JSON_UTF8) {
			headers.add(new BasicNameValuePair("Content-Type","application/json;charset=utf-8"));
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
		} else if (paramType == ParamType.JSON) {
			headers.add(new BasicNameValuePair("Content-Type", "application/json"));	
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
		} else if (paramType == ParamType.FORM || paramType == ParamType.FORM_S) {
			headers.add(new BasicNameValuePair("Content-Type","application/x-www-form-urlencoded"));	
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
		} else if (paramType == ParamType.GET) {
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
		} else if (paramType == ParamType.POSTFILE) {
			headers.add(new BasicNameValuePair("Content-Type", "multipart/form-data;boundary"));
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
		}
		if (isAddUserTokenHead) {
			// The token is read from UserCache each time the type is set, not when the request is
			// sent.
			headers.add(new BasicNameValuePair("Authorization-QS", UserCache.getString("accessToken")));
		}
		// The caller's headers go after the generated ones; CSInteraction applies them in order,
		// so on a name clash the caller's value wins.
		if (this.header != null && this.header.size() != 0) {
			headers.addAll(this.header);
		}
		setHeaders(headers);
	}
}
