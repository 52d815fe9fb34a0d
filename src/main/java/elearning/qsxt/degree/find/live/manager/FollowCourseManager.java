/*
 * Sends a follow request for a live course schedule and reports whether the server accepted it.
 * getResponseString puts the user, school, course, schedule and phone values from the Bundle into
 * name-value pairs and posts them as JSON to the follow endpoint. parse then reads the integer
 * "hr" code.
 */
package elearning.qsxt.degree.find.live.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FollowCourseManager extends AbstractManager<Boolean> {
	
	public FollowCourseManager(Context context) {
		super(context);
	}
	
	@Override
	protected String getResponseString(Bundle bundle) {
		// Each key is passed, together with the Bundle, to the inherited addParam in this fixed
		// order.
		List<BasicNameValuePair> mNameValuePairs = new ArrayList<BasicNameValuePair>();
		addParam(bundle, mNameValuePairs, "userId");
		addParam(bundle, mNameValuePairs, "schoolId");
		addParam(bundle, mNameValuePairs, "courseId");
		addParam(bundle, mNameValuePairs, "scheduleId");
		addParam(bundle, mNameValuePairs, "phone");
		
		ResponseInfo mResponseInfo = CSInteraction.getInstance().post(UrlHelper.getFollowUrl(), new ReqParams(ReqParams.ParamType.JSON, mNameValuePairs));
		
		if(mResponseInfo.isResponseOK()){
			return mResponseInfo.responseString;
		}else{
			return super.getResponseString(bundle);
		}
	}
	
	@Override
	protected Boolean parse(String response) {
		try {
			// getInt throws when "hr" is missing or not numeric. So {"hr":0} gives true, {"hr":5}
			// gives false, and a malformed reply reaches the null return below rather than false.
			// Callers have three outcomes to handle.
			Integer hr = new JSONObject(response).getInt("hr");
			return  hr == 0;
		} catch (Exception e) {
		}
		return null;
	}

}
