/*
 * Builds the description of a request: the body string, the raw pair list, the header list and the
 * timeout. A list given to setParam is encoded into paramString according to the ParamType, either
 * as a JSON object or as URL-encoded pairs joined by comma or ampersand. setParamType then
 * replaces the header list with that type's fixed Content-Type and Charset pairs. The constructors
 * set the timeout first, then the body and type headers, then append the caller's headers. Setting
 * a type after setHeaders discards those headers.
 */
package elearning.qsxt.utils.connection.http;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UFSParams {

	/**
	 * The default timeout, 30 seconds in milliseconds, which stays in place when zero is passed.
	 */
	private static final int TIMEOUT = 30 * 1000;

	private int timeout = TIMEOUT;

	private List<BasicNameValuePair> header = new ArrayList<BasicNameValuePair>();

	/**
	 * This is the body that post sends; uploadFile uses params instead.
	 */
	public String paramString = "";
	
	/**
	 * Only the list form of setParam changes this, and it stores the caller's list itself. With
	 * the string form it stays the initial empty list.
	 */
	public List<BasicNameValuePair> params = new ArrayList<>();

	public enum ParamType {
		/**
		 * json
		 */
		JSON,
		/**
		 * 表格(逗号分隔)
		 */
		FORM,
		/**
		 * The default type. It has a Charset header only, and setParam encodes its pairs as JSON.
		 */
		GET,
		/**
		 * 表格(&分隔)
		 */
		FORM_S,
		/**
		 * json UTF
		 */
		JSON_UTF8,
		POSTFILE 
	}

	public ParamType paramType = ParamType.GET;

	public UFSParams(ParamType paramType, List<BasicNameValuePair> paramList) {
		// A null header adds no extra headers, and a zero timeout keeps the 30 s default.
		this(paramType, paramList, null, 0);
	}

	public UFSParams(ParamType paramType, String param) {
		this(paramType, param, null, 0);
	}

	public UFSParams(ParamType paramType, List<BasicNameValuePair> paramList, List<BasicNameValuePair> header) {
		this(paramType, paramList, header, 0);
	}

	public UFSParams(ParamType paramType, String param, List<BasicNameValuePair> header) {
		this(paramType, param, header, 0);
	}

	/**
	 * setParam installs, through setParamType, the fixed header list of the ParamType; the header
	 * argument is added after it, so a caller header of the same name wins.
	 */
	public UFSParams(ParamType paramType, List<BasicNameValuePair> paramList, List<BasicNameValuePair> header, int timeout) {
		setTimeout(timeout);
		setParam(paramType, paramList);
		if (header != null)
			this.header.addAll(header);
	}

	public UFSParams(ParamType paramType, String param, List<BasicNameValuePair> header, int timeout) {
		setTimeout(timeout);
		setParam(paramType, param);
		if (header != null)
			this.header.addAll(header);
	}

	public UFSParams() {
		// Yields a GET type, a single Charset header, an empty body, an empty pair list and the 30
		// s timeout.
		setParamType(ParamType.GET);
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		// Zero means keep the current value; any other value, including a negative one, is stored
		// as given.
		if (timeout != 0)
			this.timeout = timeout;
	}

	public void setHeaders(List<BasicNameValuePair> header) {
		// A null argument is ignored. Otherwise the caller's list object is kept, so later changes
		// to it show up in the request.
		if (header != null)
			this.header = header;
	}

	public List<BasicNameValuePair> getHeaders() {
		return header;
	}

	public void setParam(ParamType paramType, List<BasicNameValuePair> paramList) {
		this.params = paramList;
		// Each branch ends in the string form of setParam, which sets the type, installs its
		// headers and stores the encoded body.
		switch (paramType) {
		case JSON:
		case JSON_UTF8:
			setParam(paramType, getJsonString(paramList));
			break;
		case FORM:
			setParam(paramType, getFormString(paramList, ","));
			break;
		case FORM_S:
			setParam(paramType, getFormString(paramList, "&"));
			break;
		// Covers GET and POSTFILE, which are encoded as JSON just like JSON.
		default:
			setParam(paramType, getJsonString(paramList));
			break;
		}
	}

	public void setParam(ParamType paramType, String param) {
		setParamType(paramType);
		this.paramString = param;
	}

	private String getJsonString(List<BasicNameValuePair> paramList) {
		JSONObject requestJson = new JSONObject();
		try {
			// put overwrites a repeated name, so [(a,1),(a,2)] becomes {"a":"2"}. A JSONException
			// stops the loop, and the pairs added so far are returned.
			for (BasicNameValuePair pair : paramList) {
				requestJson.put(pair.getName(), pair.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJson.toString();
	}

	/**
	 * Example: [(a,1),(b,2)] with "&" gives "a=1&b=2". Names and values are URL-encoded as UTF-8,
	 * so a value never ends with the separator.
	 */
	private String getFormString(List<BasicNameValuePair> paramList, String separator) {
		String requestString = "";
		for (BasicNameValuePair pair : paramList) {
			// Adds a separator only after the first pair, so [(a,1),(b,x y)] with "," gives
			// "a=1,b=x%20y". An empty list gives "".
			if (!requestString.endsWith(separator) && !requestString.equals("")) {
				requestString += separator;
			}
			requestString += Uri.encode(pair.getName()) + "=" + Uri.encode(pair.getValue());
		}
		return requestString;
	}

	/**
	 * Every type swaps the whole header list. Headers set earlier are dropped; the constructors add
	 * their header argument afterwards.
	 */
	public void setParamType(ParamType type) {
		this.paramType = type;

		// Each branch builds a new list, so a list installed earlier is never changed in place.
		if (type == ParamType.JSON_UTF8) {
			List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
			headers.add(new BasicNameValuePair("Content-Type", "application/json;charset=utf-8"));
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
			setHeaders(headers);
		}else if (type == ParamType.JSON) {
			List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
			headers.add(new BasicNameValuePair("Content-Type", "application/json"));
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
			setHeaders(headers);
		}else if (type == ParamType.FORM || type ==ParamType.FORM_S) {
			List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
			headers.add(new BasicNameValuePair("Content-Type", "application/x-www-form-urlencoded"));
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
			setHeaders(headers);
		} else if (type == ParamType.GET) {
			List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
			setHeaders(headers);
		} else if(type == ParamType.POSTFILE){
			List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
			headers.add(new BasicNameValuePair("Content-Type", "multipart/form-data;boundary"));
			headers.add(new BasicNameValuePair("Charset", "UTF-8"));
			setHeaders(headers);
		} 
	}
}
