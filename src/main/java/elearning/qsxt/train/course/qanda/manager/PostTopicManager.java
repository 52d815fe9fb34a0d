/*
 * Sends a new forum topic and reports whether the server accepted it. getJsonObjectFromBundle
 * turns six bundle fields into a JSON object through getJsonObj and adds an "imgPaths" array.
 * getResponseString posts that object's text to the post URL, falling back to the base class on a
 * non-OK response. parse returns true only when the reply's "hr" field is 0.
 */
package elearning.qsxt.train.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostTopicManager extends AbstractManager<Boolean> {
	private static final String TAG = "PostTopicManager";
	
	public PostTopicManager(Context context, String tag) {
		super(context, tag);
	}
	public PostTopicManager(Context context) {
		this(context, TAG);
	}
	
	@Override
	protected String getResponseString(Bundle b) {
	    JSONObject obj = getJsonObjectFromBundle(b);
	    ResponseInfo info = 
	            CSInteraction.getInstance().post(
	                    UrlHelper.Forum.getPostUrl(), 
	                    new ReqParams(ReqParams.ParamType.JSON, obj.toString()));
	    return info.isResponseOK() ? info.responseString : super.getResponseString(b);
	}
	
	protected JSONObject getJsonObjectFromBundle(Bundle b)
	{
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		addParam(b, param, "schoolId");
		addParam(b, param, "studentId");
		addParam(b, param, "classId");
		addParam(b, param, "courseId");
		addParam(b, param, "title");
		addParam(b, param, "content");
		JSONObject obj = getJsonObj(param); 
		// A null or empty list still sends an empty array, so the request carries the field even
		// with no images.
		ArrayList<String> imgPaths = b.getStringArrayList("imgPaths");
		JSONArray tempArray = new JSONArray();
		if(!ListUtil.isEmpty(imgPaths)){
			for(String img : imgPaths){
				tempArray.put(img);
			}
		}
		try {
			// If the put fails, the error is printed and the topic is sent without the image
			// field.
			obj.put("imgPaths", tempArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	@Override
	protected Boolean parse(String content) {
		// A null or non-JSON reply or a missing "hr" gives false, as does any nonzero value; for
		// example {"hr":0} gives true and {"hr":1} gives false.
		try{
			return content == null ? false
			        : new JSONObject(content).getInt("hr") == 0;
		} catch(Exception e)
		{
			return false;
		}
	}
}
