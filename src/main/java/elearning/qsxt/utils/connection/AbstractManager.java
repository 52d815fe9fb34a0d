/*
 * Generic data loader that subclasses specialise by overriding getResponseString and parse.
 * getDataFromServer fetches and parses the response; if parsing succeeds and saveKey is non-empty,
 * it caches the raw string in UserReqCache. getDataFromLocal re-parses that cached string. Results
 * carry an hr code: 0 means success, -1 a network error, 1 a missing or unparsable result, 3 a
 * null response while the network is up, and 7 a 401 seen during the request. Each public getter
 * also stores the bundle in the shared bundle field.
 */
package elearning.qsxt.utils.connection;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.http.ResponseError;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.App;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbstractManager<T> extends ParseHelper
{
	public static final int SAVE_TYPE_NONE = 0;
	public static final int SAVE_TYPE_XML = 1;
	public static final int SAVE_TYPE_DB = 2;
	private int saveType;
	public Context context;
	public Bundle bundle;
	public String saveKey = "DEFAULT_TAG";

	public AbstractManager(Context context,int saveType,String saveKey)
	{
		if(saveKey != null)
		{
			// The key is prefixed with the student id, so "course" for student 42 becomes
			// "42_course"; passing null leaves the key as "DEFAULT_TAG" with no prefix.
			this.saveKey = App.getUser().getStudentId() + "_" + saveKey;
		}
		this.context = context;
		this.saveType = saveType;
	}

	public AbstractManager(Context context,String tag)
	{
		this(context,SAVE_TYPE_XML,tag);
	}

	public AbstractManager(Context context,int type)
	{
		this(context,type,null);
	}

	public AbstractManager(Context context)
	{
		this(context,SAVE_TYPE_NONE,null);
	}


	/**
	 * 本地优先
	 */
	public final Result<T> getDataLocalPriority(Bundle bundle)
	{
		this.bundle = bundle;
		Result<T> result = getDataFromLocal(bundle);
		// Any non-zero local code, including -1 and 1, leads to a server request, and its result
		// replaces the local one.
		if(result.getHr() != 0)
		{
			result = getDataFromServer(bundle);
		}
		return result;
	}

	/**
	 * 服务器优先
	 */
	public final Result<T> getDataServerPriority(Bundle bundle)
	{
		this.bundle = bundle;
		Result<T> result = getDataFromServer(bundle);
		// Falls back to the cache only for -1 or 3 from the server, and only when saveType is not
		// SAVE_TYPE_NONE; 0, 1 and 7 are returned as they are.
		if(result.getHr() != 0 && result.getHr() != 1
				&& result.getHr() != 7 && saveType != SAVE_TYPE_NONE)
		{
			result = getDataFromLocal(bundle);
		}
		return result;
	}


	/**
	 * 从本地获取
	 */
	public final Result<T> getDataFromLocal(Bundle bundle)
	{
		this.bundle = bundle;
		// Code 1 stands only if saveKey is empty; otherwise the XML cache decides the code.
		Result<T> result = new Result<T>(1);
		if(!TextUtils.isEmpty(saveKey))
		{
			result = getDataFromXML(bundle);
		}
		return result;
	}

	protected Result<T> getDataFromDB(Bundle bundle)
	{
		return null;
	}

	protected final Result<T> getDataFromXML(Bundle bundle)
	{
		Result<T> result = new Result<T>(0);
		// A missing cache entry is read as "" and passed to parse, so parse must accept an empty
		// string and return null for it.
		T t = parse(UserReqCache.get(saveKey,saveKey,""));
		if(t == null)
		{
			if(NetReceiver.isNetworkError(context))
			{
				result.setHr(-1);
			}
			else
			{
				result.setHr(1);
			}
		}
		else
		{
			result.setData(t);
		}
		return result;
	}

	/**
	 * 从服务器获取
	 */
	public Result<T> getDataFromServer(Bundle bundle)
	{
		Result<T> result = new Result<T>(0);
		this.bundle = bundle;
		String responseStr = getResponseString(bundle);
		// A 401 is read from UserCache after the request and cleared together with the error
		// message, so each expiry is reported once and takes precedence over the response body.
		if(UserCache.getInt("statusCodeException") == 401)// 登录过期
		{
			UserCache.clearCache("statusCodeException");
			result.setHr(7);
			result.setMessage(UserCache.getString("loginErrorMsg"));
			UserCache.clearCache("loginErrorMsg");
		}
		else if(responseStr == null)
		{
			if(NetReceiver.isNetworkError(context))
			{
				result.setHr(-1);
			}
			else
			{
				result.setHr(3);
			}
			result.setMessage(ResponseError.getErrorInfo());
		}
		else
		{
			T t = parse(responseStr);
			if(t == null)
			{
				// Unparsable responses are neither cached nor given data beyond null, and they
				// return code 1.
				result.setHr(1);
			}
			else if(!TextUtils.isEmpty(saveKey))
			{
				// The raw response string is cached rather than the parsed object, so
				// getDataFromXML must parse it again with the same parse method.
				saveToXML(responseStr);
				if(saveType == SAVE_TYPE_DB)
				{
					saveToDB(responseStr,t);
				}
			}
			result.setData(t);
		}
		return result;
	}

	protected T getDef()
	{
		return null;
	}

	protected String getResponseString(Bundle bundle)
	{
		return null;
	}

	protected T parse(String result)
	{
		return null;
	}

	protected void saveToXML(String result)
	{
		UserReqCache.put(saveKey,saveKey,result);
	}

	public void saveToDB(String result,T t)
	{
	}

	public void clear()
	{
		UserReqCache.clearCache(saveKey);
	}

	protected void addParam(Bundle bundle,List<BasicNameValuePair> params,String key)
	{
		params.add(new BasicNameValuePair(key,bundle.getString(key)));
	}

	protected boolean isJsonArrayEmpty(JSONArray jsonArray)
	{
		return jsonArray == null || jsonArray.length() <= 0;
	}

	/**
	 * Copies each pair into a JSONObject; a later pair with the same name replaces an earlier one,
	 * and a JSONException stops the copy and returns what was built so far.
	 */
	protected JSONObject getJsonObj(List<BasicNameValuePair> params)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			for(BasicNameValuePair basicNameValuePair : params)
			{
				jsonObject.put(basicNameValuePair.getName(),basicNameValuePair.getValue());
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return jsonObject;
	}
}
