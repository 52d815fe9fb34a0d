/*
 * Posts a resource score to the server and reports success as a boolean. The result is true only
 * when the response arrives and its JSON carries hr 0.
 */
package elearning.qsxt.degree.course.evaluation;

import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.url.QsUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EvalutionManager {

	public static boolean uploadResourceScore(Bundle bundle) {
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("resourceId", bundle
				.getString("resourceId")));
		paramList.add(new BasicNameValuePair("score",
				bundle.getString("score")));
		// The bundle key typeId is sent under the name type. A missing key puts null into its
		// pair.
		paramList.add(new BasicNameValuePair("type", bundle.getString("typeId")));
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				QsUrl.getUploadScoreUrl(),
				new ReqParams(ReqParams.ParamType.JSON, paramList, false));
		if (responseInfo.isResponseOK()) {
			return parse(responseInfo.responseString);
		} else {
			return false;
		}
	}
	
	/**
	 * Any parse failure, including a missing hr field or text that is not JSON, is printed and
	 * yields false.
	 */
	private static boolean parse(String responseString) {
		boolean  flag = false;
        try {
           JSONObject jsonObject = new JSONObject(responseString);
           int hr = jsonObject.getInt("hr");
           if (hr == 0){
        	   flag = true;
           }
		} catch (Exception e) {
			e.printStackTrace();
		}
        return flag;
	}
}
