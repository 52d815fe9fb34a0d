/*
 * Fetches a list of exercise questions by posting a caller-built JSON string to the question-list
 * endpoint. The body comes from the Bundle's "jsonParams" entry. parse walks data.dataList and
 * maps each element to a Question with Gson.
 */
package elearning.qsxt.degree.find.live.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetQuestionManager extends AbstractManager<List<Question>> {

	/**
	 * This tag is passed to the base constructor along with the context.
	 */
	private static final String TAG = "GetQuestionManager";

	public GetQuestionManager(Context context) {
		super(context, TAG);
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		String mParams = bundle.getString("jsonParams");

		ResponseInfo mResponseInfo = CSInteraction.getInstance().post(UrlHelper.getQuestionListUrl(), new ReqParams(ReqParams.ParamType.JSON, mParams));

		if (mResponseInfo.isResponseOK()) {
			return mResponseInfo.responseString;
		} else {
			return super.getResponseString(bundle);
		}
	}

	@Override
	protected List<Question> parse(String response) {
		// The list is created before the try, so a parse failure still returns a list and never
		// null. Elements mapped before the failure stay in it.
		List<Question> mQuestionList = new ArrayList<Question>();
		try {
			JSONObject jobject = new JSONObject(response);
			JSONObject jobjectData = jobject.getJSONObject("data");
			JSONArray mArray = jobjectData.getJSONArray("dataList");
			JSONObject jobj = null;
			String json = null;
			mQuestionList = new ArrayList<Question>();
			// Each array element is turned back into text and handed to Gson on its own. For
			// example, a dataList of three objects yields three Questions in the same order.
			for (int i = 0; i < mArray.length(); i++) {
				jobj = mArray.getJSONObject(i);
				json = jobj.toString();
				Question o = new Gson().fromJson(json, Question.class);
				mQuestionList.add(o);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mQuestionList;
	}
}
