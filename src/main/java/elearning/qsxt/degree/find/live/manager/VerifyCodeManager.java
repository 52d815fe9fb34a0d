/*
 * Checks a verification code against a token on the server. getResponseString posts "code" and
 * "tokenId" from the Bundle as JSON to the verify-code endpoint. parse returns true only when the
 * reply's "hr" field reads "0".
 */
package elearning.qsxt.degree.find.live.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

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

public class VerifyCodeManager extends AbstractManager<Boolean> {
	
	public VerifyCodeManager(Context context) {
		super(context);
	}
	
	@Override
	protected String getResponseString(Bundle bundle) {
		
		List<BasicNameValuePair> mNameValuePairs = new ArrayList<BasicNameValuePair>();
		addParam(bundle, mNameValuePairs, "code");
		addParam(bundle, mNameValuePairs, "tokenId");
		
		ResponseInfo mResponseInfo = CSInteraction.getInstance().post(UrlHelper.getVerifyCodeUrl(), new ReqParams(ReqParams.ParamType.JSON, mNameValuePairs));
		
		if(mResponseInfo.isResponseOK()){
			return mResponseInfo.responseString;
		}else{
			// On a failed response this returns null directly instead of calling the base class's
			// getResponseString, as the other managers here do.
			return null;
		}
	}
	
	@Override
	protected Boolean parse(String response) {
		try {
			JSONObject jobject = new JSONObject(response);
			
			String hr = ParserJSONUtil.getString("hr", jobject);
			
			// An empty or missing "hr", or any exception while parsing, gives false. Only a reply
			// such as {"hr":"0"} verifies the code.
			if(TextUtils.isEmpty(hr)){
				
				return false;
				
			}
			
			return hr.equals("0");
		} catch (Exception e) {
		}
		return false;
	}

}
