/*
 * Reports a login for the current student and teaching-plan course by posting ids, a client type
 * and the current time, and returns true only when the server answers OK with data.hr equal to 0.
 */
package elearning.qsxt.degree.course.MyCourse.manager;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.url.QsUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 登录次数管理
 */
public class LoginTimesManager {
	/**
	 * 发送登陆信息
	 */
	public static boolean uploadLogin() {
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		User user = App.getUser();
		paramList.add(new BasicNameValuePair(TeachPlanConstant.STUDENT_ID, user.getStudentId()));
		paramList.add(new BasicNameValuePair(TeachPlanConstant.SCHOOL_ID, user.getSchoolId()));
		paramList.add(new BasicNameValuePair(TeachPlanConstant.TEACHING_PLAN_COURSE_ID, App
				.getCurTeachPlanCourseId()));
		// clientType is sent as the fixed value 1, and loginTimeSpan as the current epoch
		// milliseconds in text form.
		paramList.add(new BasicNameValuePair("clientType", "1"));
		paramList.add(new BasicNameValuePair("loginTimeSpan", ""
				+ System.currentTimeMillis()));
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				QsUrl.getUploadLoginTimesUrl(),
				new ReqParams(ReqParams.ParamType.JSON, paramList));
		// A non-OK response returns false without parsing.
		if (responseInfo.isResponseOK()) {
			return parse(responseInfo.responseString);
		}
		return false;
	}

	/**
	 * A non-JSON body or a missing data or hr field is caught and printed, and the result stays
	 * false.
	 */
	private static boolean parse(String responseString) {
		boolean result = false;
		try {
			int hr = new JSONObject(responseString).getJSONObject(TeachPlanConstant.DATA)
					.getInt(TeachPlanConstant.HR);
			if (hr == 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
