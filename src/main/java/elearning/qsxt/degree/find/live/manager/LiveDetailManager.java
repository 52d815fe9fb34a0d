/*
 * Retrieves the detail of one live schedule for a user. getResponseString posts scheduleId and
 * userId from the Bundle as JSON to the schedule-detail endpoint. parse takes the reply's "data"
 * object and binds it to LiveDetail with Gson.
 */
package elearning.qsxt.degree.find.live.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.find.live.model.LiveDetail;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LiveDetailManager extends AbstractManager<LiveDetail> {

	public LiveDetailManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> mNameValuePairs = new ArrayList<BasicNameValuePair>();
		// scheduleId is added before userId, which fixes the order of the pairs handed to
		// ReqParams.
		addParam(bundle, mNameValuePairs, "scheduleId");
		addParam(bundle, mNameValuePairs, "userId");

		ResponseInfo mResponseInfo = CSInteraction.getInstance().post(UrlHelper.getFindScheduleLiveDetailUrl(), new ReqParams(ReqParams.ParamType.JSON, mNameValuePairs));

		if (mResponseInfo.isResponseOK()) {
			return mResponseInfo.responseString;
		} else {
			return super.getResponseString(bundle);
		}
	}

	@Override
	protected LiveDetail parse(String response) {
		LiveDetail mLiveDetail = null;
		// Writing "data" back out as text lets Gson map only that sub-object. A missing or
		// non-object "data", or a reply that is not JSON, returns null, so callers must treat null
		// as failure.
		try {
			JSONObject jobject = new JSONObject(response);
			JSONObject jobjectData = jobject.getJSONObject("data");
			String json = jobjectData.toString();
			mLiveDetail = new Gson().fromJson(json, LiveDetail.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return mLiveDetail;
	}

}
