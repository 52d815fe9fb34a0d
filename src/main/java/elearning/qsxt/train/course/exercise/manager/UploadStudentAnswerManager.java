/*
 * Posts a prepared JSON answer payload taken from the bundle's "json" entry and reports whether
 * the server accepted it. The optional tag chooses between the exam and the knowledge-point upload
 * URLs.
 */
package elearning.qsxt.train.course.exercise.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;

import org.json.JSONObject;

public class UploadStudentAnswerManager extends AbstractManager<Boolean>{
	String tag=null;


	public UploadStudentAnswerManager(Context context) {
		super(context);
	}

	public UploadStudentAnswerManager(Context context,String tag) {
		super(context);
		this.tag=tag;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		String json=bundle.getString("json");

		// The payload string is sent as the request body unchanged.
		ResponseInfo responseInfo=CSInteraction.getInstance().post(getUrl(), new ReqParams(UFSParams.ParamType.JSON, json));
		return responseInfo.isResponseOK()?responseInfo.responseString:null;
	}


	private String getUrl() {
		// Only a null tag selects the exam URL; any tag, even an empty one, selects the
		// knowledge-point URL.
		return tag==null?UrlHelper.getExamUploadAnswerUrl():UrlHelper.getKnowlUploadAnswerUrl();
	}



	@Override
	protected Boolean parse(String responseString) {
		Boolean result=null;

		try{
			// An "hr" of 0 gives true and any other value false. A null or unreadable response, or
			// a missing hr, ends in the catch and returns null.
			JSONObject obj = new JSONObject(responseString);
			result= 0==obj.getInt("hr");
		} catch (Exception e) {
			result = null;
		}

		return result;
	}
}
