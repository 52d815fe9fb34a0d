/*
 * Sends a verification-code request built from the bundle's "target" and "targetType" entries and
 * reads the "data" string from the JSON reply. getResponseString makes the POST and returns the
 * body, and parse turns that body into the result string.
 */
package elearning.qsxt.common.login.manager;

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

public class SendCodeManager extends AbstractManager<String>{

	public SendCodeManager(Context context) {
		super(context);
	}
	
	@Override
	protected String getResponseString(Bundle bundle) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParam(bundle, params, "target");
		addParam(bundle, params, "targetType");
		ResponseInfo res = CSInteraction.getInstance().post(UrlHelper.getSendCodeUrl(), new ReqParams(ReqParams.ParamType.JSON, params));
		
		// Stays null when the server response is not OK, so parse then receives null.
		String result=null;
		if(res.isResponseOK()) {
    		result= res.responseString;
   		}
    	return result;
	}
	
	@Override
	protected String parse(String content) { 
		String phone = null;
		try { 
			// Any exception, such as a null or malformed body or a missing "data" key, is
			// swallowed and null is returned.
			phone = ParserJSONUtil.getString("data", new JSONObject(content));
         } catch (Exception e) {
         }
		return phone;
    }
}
