/*
 * Fetches the ids of the training classes for the logged-in user. getResponseString posts the
 * user's studentId and schoolId to the class list URL. It returns the body only for an OK response
 * and null otherwise. parse collects the "trainClassId" of each entry in the "data" array.
 */
package elearning.qsxt.degree.find.course.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.degree.common.url.HttpUrl;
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

/**
 * 班级列表
 */
public class ClassListManager extends AbstractManager<List<String>>
{
	public ClassListManager(Context context, String key)
	{
		// The name given to the base class is "ClassListManager" followed by the caller's key.
		super(context, "ClassListManager" + key);
	}

	@Override
	protected String getResponseString(Bundle parameters)
	{
		// Needs a logged-in user, because the ids are read from App.getUser without a null check.
		User user = App.getUser();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("studentId", user.getStudentId()));
		params.add(new BasicNameValuePair("schoolId", user.getSchoolId()));		
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				HttpUrl.getTrainClassListUrl(),
				new UFSParams(UFSParams.ParamType.JSON, params, null));	
		return responseInfo.isResponseOK() ? responseInfo.responseString
				: null;
	}

	@Override
	protected List<String> parse(String responseString)
	{
		
		List<String> classIdList=new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			JSONArray data = jsonObject.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				jsonObject = data.getJSONObject(i);				
				// Ids keep the order of the array:
				// {"data":[{"trainClassId":"a"},{"trainClassId":"b"}]} gives ["a","b"]. An empty
				// array gives an empty list.
				classIdList.add(ParserJSONUtil.getString("trainClassId", jsonObject));
			}		
			
		} catch (Exception e) {
			// Any failure, such as a missing "data" key or invalid JSON, returns null and discards
			// ids already collected.
			return null;
		}
		return classIdList;
		
	}

}
