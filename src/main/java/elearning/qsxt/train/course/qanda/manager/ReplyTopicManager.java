/*
 * Posts a reply to a forum post and returns whether the server accepted it.
 * getJsonObjectFromBundle builds the JSON body from getParams' five fields plus an "imgPaths"
 * array. getResponseString posts that body to the reply URL and uses the base class result on
 * failure. parse treats an "hr" value of 0 as success.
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

public class ReplyTopicManager extends AbstractManager<Boolean>{
	/**
	 * Uses the single-argument AbstractManager constructor, unlike the sibling managers that pass
	 * a log tag.
	 */
	public ReplyTopicManager(Context context) {
		super(context);
	}
	
	@Override
	protected String getResponseString(Bundle b) {
	    JSONObject json = getJsonObjectFromBundle(b);
	    ResponseInfo info = 
	            CSInteraction.getInstance().post(
	                    UrlHelper.Forum.getReplyUrl(), 
	                    new ReqParams(ReqParams.ParamType.JSON, json.toString()));
	    return info.isResponseOK() ? info.responseString : super.getResponseString(b);
	}
	
	protected JSONObject getJsonObjectFromBundle(Bundle b){
	    // getParams is protected, so subclasses can change the fields while keeping the image
	    // array handling.
	    JSONObject json = getJsonObj(getParams(b));
        ArrayList<String> imgPaths = b.getStringArrayList("imgPaths");
        JSONArray tempArray = new JSONArray();
        // With no images, an empty array is still added so the body always has the field unless
        // the put below fails.
        if(!ListUtil.isEmpty(imgPaths)){
            for(String img : imgPaths){
                tempArray.put(img);
            }
        }
        try {
            // If the put fails, the error is printed and the reply is sent without the image
            // field.
            json.put("imgPaths", tempArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	    return json;
	}
	protected List<BasicNameValuePair> getParams(Bundle b){
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		addParam(b, param, "studentId");
		addParam(b, param, "schoolId");
		addParam(b, param, "postId");
		addParam(b, param, "content");
		addParam(b, param, "courseId");
		return param;
	}
	
	@Override
	protected Boolean parse(String content) {
		// Returns false for a null or unparsable reply or a missing "hr"; only "hr" equal to 0
		// returns true.
		try{
			return content == null ? false 
			        : new JSONObject(content).getInt("hr") == 0;
		} catch(Exception e){
			return false;
		}
	}

}
