/*
 * Loads the student's recent exam schedule. getResponseString posts schoolId and studentId to the
 * recent-exams URL, and parse turns the response's data array into ExamSchedule objects. When the
 * request fails, it returns whatever the base class's getResponseString gives.
 */
package elearning.qsxt.degree.course.examschedule;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamScheduleManager extends AbstractManager<List<ExamSchedule>> {

	public ExamScheduleManager(Context context, String fileName) {
		super(context, fileName);
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParam(bundle, params, "schoolId");
		addParam(bundle, params, "studentId");
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				HttpUrl.getRecentExamsUrl(),
				new ReqParams(ReqParams.ParamType.JSON, params));
		if (responseInfo.isResponseOK()) {
			return responseInfo.responseString;
		} else {
			return super.getResponseString(bundle);
		}
	}

	@Override
	protected List<ExamSchedule> parse(String responseString) {
		// Null input, JSON without a data array, or any other parse error all give null rather
		// than an empty list.
		if (responseString == null) {
			return null;
		}
		List<ExamSchedule> examScheduleList = null;
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray != null) {
				JsonArrayParser<ExamSchedule> parser = new JsonArrayParser<ExamSchedule>() {
					@Override
					protected ExamSchedule parseItem(JSONObject jsonObject)
							throws JSONException {
						ExamSchedule examSchedlue = new ExamSchedule();
						// A failure on any single field makes this item null rather than throwing,
						// so the exception never leaves parseItem.
						try {
							examSchedlue.setTeachPlanCourseId(ExamScheduleManager.getString(
									"teachplanCourseId", jsonObject));
							examSchedlue.setExamId(ExamScheduleManager.getString("examId",
									jsonObject));
							examSchedlue.setExamName(ExamScheduleManager.getString("examName",
									jsonObject));
							// startTime and endTime are read as longs through the static getLong
							// helper. The remaining fields are read as strings.
							examSchedlue.setStartTime(ExamScheduleManager.getLong("startTime",
									jsonObject));
							examSchedlue.setAddress(ExamScheduleManager.getString("address",
									jsonObject));
							examSchedlue.setEndTime(ExamScheduleManager.getLong("endTime",
									jsonObject));
							examSchedlue.setExamType(ExamScheduleManager.getString("examType",
									jsonObject));
							examSchedlue.setRoom(ExamScheduleManager.getString("room", jsonObject));
						} catch (Exception e) {
							examSchedlue = null;
						}
						return examSchedlue;
					}
				};
				// The list is assigned only if parsing the whole array completes. An exception
				// leaves it null.
				examScheduleList = parser.parse(jsonArray);
			}
		} catch (Exception e) {
		}
		return examScheduleList;
	}
}
