/*
 * Loads thumbs-up details for a course schedule as seen by one user. getResponseString posts
 * schoolId, userId, courseId and scheduleId from the Bundle as JSON to the thumbs-up detail
 * endpoint. parse binds the reply's "data" object to ThumbupDetail with Gson.
 */
package elearning.qsxt.degree.find.live.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.find.live.model.ThumbupDetail;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ThumbupDetailManager extends AbstractManager<ThumbupDetail> {

	public ThumbupDetailManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> mNameValuePairs = new ArrayList<BasicNameValuePair>();
		// The four keys go through the inherited addParam in this order, so the request carries
		// only what the Bundle supplies for them.
		addParam(bundle, mNameValuePairs, "schoolId");
		addParam(bundle, mNameValuePairs, "userId");
		addParam(bundle, mNameValuePairs, "courseId");
		addParam(bundle, mNameValuePairs, "scheduleId");

		ResponseInfo mResponseInfo = CSInteraction.getInstance().post(UrlHelper.getThumbsupDetailUrl(), new ReqParams(ReqParams.ParamType.JSON, mNameValuePairs));

		if (mResponseInfo.isResponseOK()) {
			return mResponseInfo.responseString;
		} else {
			return super.getResponseString(bundle);
		}
	}

	@Override
	protected ThumbupDetail parse(String response) {
		ThumbupDetail mThumbupDetail = null;
		// A reply with no "data" object, or text that is not JSON, returns null. When "data" is
		// present but lacks some fields, Gson leaves the matching ThumbupDetail fields at their
		// defaults instead of failing.
		try {
			JSONObject jobject = new JSONObject(response);

			JSONObject jobjectData = jobject.getJSONObject("data");
			String json = jobjectData.toString();
			mThumbupDetail = new Gson().fromJson(json, ThumbupDetail.class);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return mThumbupDetail;
	}

}
