/*
 * Fetches the courses of one training class as ClassCourse objects. The class id is fixed at
 * construction, where it is also joined to the name given to the base class. getResponseString
 * posts that id to the course list URL and returns the body only for an OK response. parse maps
 * each entry of the "data" array to a ClassCourse, using "courseId" and "courseName".
 */
package elearning.qsxt.degree.find.course.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.degree.find.course.model.ClassCourse;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CourseListManager extends AbstractManager<List<ClassCourse>> {
	/**
	 * Set once in the constructor and sent with every request from this manager.
	 */
	private String trainClassId;
	public CourseListManager(Context context, String trainClassId) {
		// The id is joined to the base name, so "c1" gives "CourseListManagerc1" and each class
		// gets its own name.
		super(context, "CourseListManager" + trainClassId);
		this.trainClassId=trainClassId;
	}

	@Override
	protected String getResponseString(Bundle parameters) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();		
		// The only request parameter; no user fields are sent, unlike the class list request.
		params.add(new BasicNameValuePair("trainClassId", trainClassId));		
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				HttpUrl.getCourseListUrl(),
				new UFSParams(UFSParams.ParamType.JSON, params, null));
		return responseInfo.isResponseOK() ? responseInfo.responseString
				: null;
	}

	@Override
	protected List<ClassCourse> parse(String responseString) {
		List<ClassCourse> courseList=new ArrayList<ClassCourse>();
		ClassCourse classCourse=null;
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			JSONArray data = jsonObject.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				jsonObject = data.getJSONObject(i);			
				classCourse = new ClassCourse();
				// Courses are stored in the same ClassCourse type as classes, with the course id
				// and name in the id and name fields.
				classCourse.setId(ParserJSONUtil.getString("courseId", jsonObject));
				classCourse.setName(ParserJSONUtil.getString("courseName", jsonObject));
				courseList.add(classCourse);
			}
		} catch (Exception e) {
			// Any parse error returns null instead of the courses read so far. Callers must handle
			// null separately from an empty list.
			return null;
		}
		return courseList;
	}

}
