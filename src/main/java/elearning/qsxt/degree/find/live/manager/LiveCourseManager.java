/*
 * Loads the live course schedule list for a user at a school. getResponseString posts the Bundle's
 * userId and schoolId as JSON to the live-course-schedule endpoint. parse converts each element of
 * the reply's top-level "data" array into a LiveCourse with Gson.
 */
package elearning.qsxt.degree.find.live.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.find.live.model.LiveCourse;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveCourseManager extends AbstractManager<List<LiveCourse>> {

	public LiveCourseManager(Context context) {
		// The simple class name is the tag given to the base class.
		super(context, LiveCourseManager.class.getSimpleName());
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> mNameValuePairs = new ArrayList<BasicNameValuePair>();
		addParam(bundle, mNameValuePairs, "userId");
		addParam(bundle, mNameValuePairs, "schoolId");

		ResponseInfo mResponseInfo = CSInteraction.getInstance().post(UrlHelper.getLiveCourseScheduleUrl(), new ReqParams(ReqParams.ParamType.JSON, mNameValuePairs));

		if (mResponseInfo.isResponseOK()) {
			return mResponseInfo.responseString;
		} else {
			return super.getResponseString(bundle);
		}
	}

	@Override
	protected List<LiveCourse> parse(String response) {
		// Null or empty text gives null rather than an empty list.
		if (TextUtils.isEmpty(response)) {
			return null;
		}

		List<LiveCourse> mLiveCourseList = new ArrayList<LiveCourse>();
		LiveCourse mLiveCourse = null;
		// Any failure here discards the partial list and returns null, so an empty list only means
		// the server sent an empty "data" array. For example, {"data":[{...},{...}]} gives two
		// courses, while {"data":{}} fails in getJSONArray and gives null.
		try {
			JSONObject jobject = new JSONObject(response);
			JSONArray mArray = jobject.getJSONArray("data");
			JSONObject result = null;
			String json = null;
			for (int i = 0; i < mArray.length(); i++) {
				result = mArray.getJSONObject(i);
				json = result.toString();
				mLiveCourse = new Gson().fromJson(json, LiveCourse.class);
				mLiveCourseList.add(mLiveCourse);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return mLiveCourseList;
	}

}
