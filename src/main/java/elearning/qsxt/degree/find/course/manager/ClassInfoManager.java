/*
 * Fetches the list of training classes and turns it into ClassCourse objects. getResponseString
 * posts the JSON found under "json" in the request Bundle to the class info URL. It returns the
 * body only for an OK response and null otherwise. parse reads the "data" array, taking each
 * entry's id from "trainClassId" and its name from "trainClassName".
 */
package elearning.qsxt.degree.find.course.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.degree.find.course.model.ClassCourse;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassInfoManager extends AbstractManager<List<ClassCourse>>{

	public ClassInfoManager(Context context, String key) {
		// The base class receives the class name joined with the caller's key, so each key gets
		// its own name.
		super(context, "ClassInfoManager" + key);
	
	}
	@Override
	protected String getResponseString(Bundle parameters) {
		// Sent as the request body exactly as given, with no checks.
		String json = parameters.getString("json");
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				HttpUrl.getTrainClassInfoListUrl(),
				new ReqParams(UFSParams.ParamType.JSON, json));
		
		
		return responseInfo.isResponseOK() ? responseInfo.responseString
				: null;
	}

	@Override
	protected List<ClassCourse> parse(String responseString) {
		ClassCourse classCouse=null;
		List<ClassCourse> classList=new ArrayList<ClassCourse>();
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			JSONArray data = jsonObject.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				// The loop reuses the outer variable for each array entry; the top-level object is
				// not needed after "data" is read.
				jsonObject = data.getJSONObject(i);	
				classCouse = new ClassCourse();
				classCouse.setId(ParserJSONUtil.getString("trainClassId", jsonObject));
				classCouse.setName(ParserJSONUtil.getString("trainClassName", jsonObject));
				classList.add(classCouse);	
			}	
			
		} catch (Exception e) {
			// Any parse error drops the whole list. For example, a body without "data" gives null,
			// not an empty list.
			return null;
		}
		return classList;
	}

}
