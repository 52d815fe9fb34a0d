/*
 * Fetches a user's profile detail and keeps selected fields in the user cache. getResponseString
 * posts schoolId and userId as JSON to the user-detail endpoint, and parse binds the reply's
 * "data" object to UserDetail with Gson. The static saveUserDetail writes the photo URL, account
 * id and account token under the three public keys.
 */
package elearning.qsxt.degree.find.live.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.find.live.model.UserDetail;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserDetailManager extends AbstractManager<UserDetail> {

	private static final String TAG = "UserDetailManager";

	/** 用户头像 */
	public static final String TAG_USER_DETAIL_PHOTO_URL = "USER_DETAIL_PHOTO_URL";
	/**
	 * Cache keys for the account id and the token. Any reader of the cache must use these exact
	 * strings.
	 */
	public static final String TAG_USER_DETAIL_ACCID = "USER_DETAIL_ACC_ID";
	public static final String TAG_USER_DETAIL_ACCTOKEN = "USER_DETAIL_ACC_TOKEN";

	public UserDetailManager(Context context) {
		super(context, TAG);
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> mNameValuePairs = new ArrayList<BasicNameValuePair>();
		addParam(bundle, mNameValuePairs, "schoolId");
		addParam(bundle, mNameValuePairs, "userId");

		ResponseInfo mResponseInfo = CSInteraction.getInstance().post(UrlHelper.getUserDetailUrl(), new ReqParams(ReqParams.ParamType.JSON, mNameValuePairs));

		if (mResponseInfo.isResponseOK()) {
			return mResponseInfo.responseString;
		} else {
			return super.getResponseString(bundle);

		}
	}

	@Override
	protected UserDetail parse(String response) {
		// Null marks any failure, whether "data" is missing or the reply is not JSON.
		UserDetail mUserDetail = null;		
		try {
			JSONObject jobject = new JSONObject(response);
			JSONObject jobjectData = jobject.getJSONObject("data");

			String json = jobjectData.toString();

			mUserDetail = new Gson().fromJson(json, UserDetail.class);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mUserDetail;
	}

	/**
	 * This is static and separate from any request, so callers pass in the values themselves. Each
	 * value overwrites whatever was cached under its key.
	 */
	public static void saveUserDetail(String photoUrl, String accId, String accToken) {
		UserCache.cacheString(TAG_USER_DETAIL_PHOTO_URL, photoUrl);
		UserCache.cacheString(TAG_USER_DETAIL_ACCID, accId);
		UserCache.cacheString(TAG_USER_DETAIL_ACCTOKEN, accToken);
	}
}
