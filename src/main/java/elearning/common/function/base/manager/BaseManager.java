/*
 * Generic request manager. It posts a JSON body to a URL taken from a Bundle, reads the response's
 * data, hr and message fields, and turns data into T with Gson. When saveKey is set, it caches the
 * raw response per user in UserReqCache. Two entry points combine server and cache: local-first
 * tries the cache and then the server, while server-first falls back to the cache on certain
 * failures. Result codes set here are 1 for no data, 3 for an HTTP error, 4 for a parse error, 5
 * for unknown and 6 for cached data.
 */
package elearning.common.function.base.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrario.elearningbase.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elearning.common.function.base.app.CommonConstant;
import elearning.common.utils.cache.GlobalCache;
import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.util.JSONParserUtil;
import elearning.common.utils.util.Result;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 基类，提供管理者自动实现思路
 * 
 * 
 */
public class BaseManager<T> extends JSONParserUtil {
	public Context context;
	public String saveKey;
	/**
	 * Used by getResultData only when object is null.
	 */
	private TypeToken<T> typeToken;
	Class<T> object;

	public BaseManager(Context context, Class<T> object) {
		this(context, object, null);
	}
	public BaseManager(Context context) {
		this(context, null, null);
	}
	public BaseManager(Context context, String saveKey) {
		this(context, null, saveKey);
	}
	public BaseManager(Context context, Class<T> object, String saveKey) {
		this.context = context;
		this.object = object;
		// If the runtime class directly extends BaseManager with a concrete argument, such as
		// BaseManager<List<String>>, that argument becomes the Gson target type.
		Type superType = getClass().getGenericSuperclass();
		if (superType instanceof ParameterizedType) {
			this.typeToken = (TypeToken<T>) TypeToken.get(((ParameterizedType) superType).getActualTypeArguments()[0]);
		} else {
			this.typeToken = new TypeToken<T>() {};
		}
		// The key is prefixed with the user tag read now, so tag "u1" and key "courses" give
		// "u1_courses"; a null saveKey turns caching off.
		if (saveKey != null) {
			this.saveKey = GlobalCache.getString(CommonConstant.USER_TAG) + "_" + saveKey;
		}
	}
	public BaseManager(Context context, TypeToken typeToken) {
		this(context, null, null);
		// Replaces the token resolved in the delegate constructor; object stays null, so Gson uses
		// this token.
		this.typeToken = typeToken;
	}

	/**
	 * 本地优先请求 入口
	 * 
	 * @return Result 请求结果
	 * */
	public final Result<T> getDataLocalPriority(Bundle params) {
		return getDataLocalPriority(params, null);
	}

	/**
	 * 本地优先请求 入口
	 * 
	 * @return Result 请求结果
	 * */
	public final Result<T> getDataLocalPriority(Bundle params, List<BasicNameValuePair> header) {
		// Starts with null data, so the server is called when there is no cache or when
		// getDataFromLocal returns its no-data result.
		Result<T> ret = new Result<T>();
		// 1.是否有本地缓存数据
		if (isHasLocalData()) {
			ret = getDataFromLocal();
		}
		if (ret.getData() == null) {
			// 2.无本地数据，调用服务器获取数据
			ret = getDataFromServer(params, header);
		}
		return ret;
	}

	/**
	 * 服务器优先请求 入口
	 * 
	 * @return Result 请求结果
	 * */
	public final Result<T> getDataServerPriority(Bundle params) {
		return getDataServerPriority(params, null);
	}

	/**
	 * 服务器优先请求 入口
	 * 
	 * @return Result 请求结果
	 * */
	public final Result<T> getDataServerPriority(Bundle params, List<BasicNameValuePair> header) {
		// The cache replaces the server result only when hr is -1 or isAPIError holds and a cached
		// body exists; other failures, such as code 4, are returned as they are.
		Result<T> ret = getDataFromServer(params, header);
		// 1.是否有本地缓存数据
		if (isHasLocalData(ret)) {
			// 2.获取失败，调用本地数据
			ret = getDataFromLocal();
		}
		return ret;
	}

	/**
	 * 从服务器中获取数据
	 * 
	 * @param Bundle params
	 * @return Result 请求结果
	 * */
	public Result<T> getDataFromServer(Bundle params) {
		return getDataFromServer(params, null);
	}

	/**
	 * 从服务器中获取数据
	 * 
	 * @param Bundle params
	 * @param List<BasicNameValuePair> header
	 * @return Result 请求结果
	 * */
	public Result<T> getDataFromServer(Bundle params, List<BasicNameValuePair> header) {
		// The CONTENT string is posted as the JSON body to the URL from the Bundle, with optional
		// extra header pairs.
		ResponseInfo responseInfo = CSInteraction.getInstance().post(params.getString(CommonConstant.URL),
				new ReqParams(ReqParams.ParamType.JSON, params.getString(CommonConstant.CONTENT), header));
		Result<T> result;
		if (!responseInfo.isResponseStateOk()) {
			// Code 3, with the HTTP status code formatted into the message.
			result = new Result<T>(3, String.format(context.getString(R.string.result_api_error), responseInfo.getStatusCode()));
		} else {
			result = getResult(responseInfo.responseString);
			// The base getResult never returns null, so this only matters for overrides.
			if (result == null) {
				result = new Result<T>(5, context.getString(R.string.result_unknown_error));
			}
			// Only responses that produced data are cached, and the raw body is stored so it is
			// parsed again on read.
			if (result.getData() != null && !TextUtils.isEmpty(saveKey)) {
				// 有数据，缓存数据
				saveToXML(responseInfo.responseString);
			}
		}
		return result;
	}

	/**
	 * 从服务器中获取响应码|错误消息 看情况改！
	 * 
	 * @param String
	 *            responseString
	 * @return Result 请求结果
	 * */
	protected Result getResult(String responseString) {
		Result<T> ret = new Result<T>();
		try {
			// Any exception, including one from Gson in getResultData, replaces the partly filled
			// result with code 4.
			String data = new JSONObject(responseString).getString(CommonConstant.DATA);
			ret.setData(getResultData(data));
			ret.setHr(new JSONObject(responseString).getInt(CommonConstant.HR));
			ret.setMessage(new JSONObject(responseString).getString(CommonConstant.MESSAGE));
		} catch (Exception e) {
			ret = new Result<T>(4, context.getString(R.string.result_data_analysis_error));
		}
		return ret;
	}

	/**
	 * 从服务器获取响应数据 看情况改！
	 * */
	protected T getResultData(String data) {
		return object == null ? new Gson().fromJson(data, typeToken.getType()) : new Gson().fromJson(data, object);
	}

	/**
	 * 从本地获取数据 看情况改！
	 * 
	 * @return Result 本地数据
	 * */
	@SuppressWarnings("unchecked")
	public final Result<T> getDataFromLocal() {
		Result<T> ret = null;
		if (!TextUtils.isEmpty(saveKey) && !TextUtils.isEmpty(UserReqCache.get(saveKey, saveKey, ""))) {
			// 有缓存并且缓存中有数据
			try {
				// The cached body goes through the same getResult as a server response.
				ret = getResult(UserReqCache.get(saveKey, saveKey, ""));
				if (ret == null || ret.getData() == null) {
					throw new IllegalStateException();
				}
				ret.setHr(6);
				ret.setMessage(context.getString(R.string.result_cache_data));
			} catch (Exception e) {
				// A cached body that fails to parse, or parses without data, is deleted and
				// reported as code 1, so it is not read again.
				UserReqCache.clearCache(saveKey);
				ret = new Result<T>(1, context.getString(R.string.result_no_data));
			}
		} else {
			// 无缓 存
			ret = new Result<T>(1, context.getString(R.string.result_no_data));
		}
		return ret;
	}

	/**
	 * 可以根据service中返回的响应状态码 和 是否有请求缓存 来决定是不是有本地可以用 看情况改！
	 * 
	 * @param Result
	 *            请求结果
	 * @return 有 | 无
	 * */
	private boolean isHasLocalData(Result<T> result) {
		// Server-first falls back to the cache only for hr -1 or an API error, and only when a
		// non-empty cached body exists under saveKey.
		if ((result.getHr() == -1 || result.isAPIError()) && !TextUtils.isEmpty(saveKey)
				&& !TextUtils.isEmpty(UserReqCache.get(saveKey, saveKey, ""))) {
			return true;
		}
		return false;
	}

	/**
	 * 看情况改！
	 */
	private boolean isHasLocalData() {
		if (!TextUtils.isEmpty(saveKey) && !TextUtils.isEmpty(UserReqCache.get(saveKey, saveKey, ""))) {
			// 有缓 存并且缓存中有数据
			return true;
		}
		return false;
	}

	/**
	 * 看情况改！
	 */
	protected void saveToXML(String responseString) {
		// Overwrites any earlier body stored under the same key.
		UserReqCache.put(saveKey, saveKey, responseString);
	}

}
