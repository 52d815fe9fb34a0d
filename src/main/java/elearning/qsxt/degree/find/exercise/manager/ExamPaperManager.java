/*
 * Fetches the quiz list for the current class course and turns it into Exercise objects.
 * getResponseString posts the course id from App to the quiz list URL and returns the body only
 * for an OK response, otherwise null. parse then reads the "data" array of that body through a
 * JsonArrayParser whose parseItem maps the quizId, title, totalScore and totalCount fields. The
 * name given to the superclass ends with the course id, so it differs between courses.
 */
package elearning.qsxt.degree.find.exercise.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.qsxt.common.App;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.train.course.exercise.model.Exercise;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 考试列表
 */
public class ExamPaperManager extends AbstractManager<List<Exercise>> {
	public ExamPaperManager(Context ctx) {
		super(ctx, "ExamPaperManager"+ App.getClassCouseId());
	}

	@Override
	protected String getResponseString(Bundle param) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("courseId", App.getClassCouseId()));
		ResponseInfo info = CSInteraction.getInstance().post(HttpUrl.getQuizListUrl(),
				new ReqParams(UFSParams.ParamType.JSON, params));

		return info.isResponseOK() ? info.responseString : null;
	}

	@Override
	protected List<Exercise> parse(String responseString) {
		List<Exercise> paperList = null;
		// A null or empty body, or a JSON error such as a missing "data" array, gives null rather
		// than an empty list.
		if (!TextUtils.isEmpty(responseString)) {
			try {
				paperList = parseData(responseString);
			} catch (JSONException e) {
			}
		}
		return paperList;
	}

	private List<Exercise> parseData(String info) throws JSONException {
		JsonArrayParser<Exercise> parser = new JsonArrayParser<Exercise>() {
			@Override
			protected Exercise parseItem(JSONObject obj) throws JSONException {
                Exercise exercise = new Exercise();
                // If any field of one item fails to read, parseItem returns null for that item
                // instead of failing the whole parse.
                try {
                    exercise.setExerciseId(ParserJSONUtil.getString("quizId", obj));
                    exercise.setExerciseName(ParserJSONUtil.getString("title", obj));
                    exercise.setTotalScore(ParserJSONUtil.getDouble("totalScore", obj));
                    exercise.setTotalCount(ParserJSONUtil.getInt("totalCount",obj));
                } catch (Exception e){
                    e.printStackTrace();
                    exercise = null;
                }
				return exercise;
			}
		};
		return parser.parse(new JSONObject(info).getJSONArray("data"));
	}

}
