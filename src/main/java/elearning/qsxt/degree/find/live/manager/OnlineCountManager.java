/*
 * Asks the server how many viewers are online for a course schedule. getResponseString posts
 * schoolId, courseId and scheduleId as JSON to the online-count endpoint, and parse reads
 * data.total as an Integer.
 */
package elearning.qsxt.degree.find.live.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OnlineCountManager extends AbstractManager<Integer> {
	
	public OnlineCountManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> mNameValuePairs = new ArrayList<BasicNameValuePair>();
		addParam(bundle, mNameValuePairs, "schoolId");
		addParam(bundle, mNameValuePairs, "courseId");
		addParam(bundle, mNameValuePairs, "scheduleId");
		
		ResponseInfo mResponseInfo = CSInteraction.getInstance().post(UrlHelper.getOnlineCountUrl(), new ReqParams(ReqParams.ParamType.JSON, mNameValuePairs));
		
		if(mResponseInfo.isResponseOK()){
			return mResponseInfo.responseString;
		}else{
			return super.getResponseString(bundle);
		}
	}
	
	@Override
	protected Integer parse(String response) {
		// Zero is also the failure value. A reply without a "data" object, or text that is not
		// JSON, returns 0, the same as a real count of zero, so the number alone does not tell
		// callers which case occurred.
		Integer total = 0;
		try {
			JSONObject jobject = new JSONObject(response);
			JSONObject jobjectData = jobject.getJSONObject("data");
			
			// What this returns when "total" is absent depends on ParserJSONUtil.getInt. No
			// default is applied here.
			total = ParserJSONUtil.getInt("total", jobjectData);
			return total;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

}
