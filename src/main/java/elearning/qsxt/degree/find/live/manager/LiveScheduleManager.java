/*
 * Requests a FindSchedule from a URL and JSON body that the caller places in the Bundle under
 * "url" and "jsonParams". It then binds the reply's "data" object with Gson.
 */
package elearning.qsxt.degree.find.live.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.find.live.model.FindSchedule;
import elearning.qsxt.utils.connection.AbstractManager;

import org.json.JSONObject;

public class LiveScheduleManager extends AbstractManager<FindSchedule> {


	public LiveScheduleManager(Context context) {
		super(context);

	}

	@Override
	protected String getResponseString(Bundle bundle) {
		// The address comes from the Bundle rather than from UrlHelper, so each caller chooses
		// which schedule service to call.
		String mJsonParams = bundle.getString("jsonParams");
		String mUrl = bundle.getString("url");

		ResponseInfo mResponseInfo = CSInteraction.getInstance().post(mUrl, new ReqParams(ReqParams.ParamType.JSON, mJsonParams));

		if (mResponseInfo.isResponseOK()) {
			return mResponseInfo.responseString;
		} else {
			return super.getResponseString(bundle);
		}
	}

	@Override
	protected FindSchedule parse(String response) {
		FindSchedule mFindSchedule = null;
		// Any parse or binding failure returns null. Otherwise the result is whatever Gson maps
		// from "data", with missing fields left at their defaults.
		try {
			JSONObject jobject = new JSONObject(response);
			JSONObject jobjectData = jobject.getJSONObject("data");
			String json = jobjectData.toString();
			mFindSchedule = new Gson().fromJson(json, FindSchedule.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mFindSchedule;
	}

}
