/*
 * Posts a caller-supplied JSON body to a caller-supplied URL and reduces the reply to a yes/no
 * answer. getResponseString reads both from the Bundle, and parse returns true only when the
 * reply's "hr" field reads "0".
 */
package elearning.qsxt.degree.find.live.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import org.json.JSONObject;

public class BooleanManager extends AbstractManager<Boolean> {

	public BooleanManager(Context context) {
		super(context);
	}

	@Override
	protected String getResponseString(Bundle bundle) {

		// The body and the target address come from the Bundle under "content" and "url", so the
		// same class serves any endpoint whose reply has this shape.
		String mJsonParams = bundle.getString("content");
		String mUrl = bundle.getString("url");

		ResponseInfo mResponseInfo = CSInteraction.getInstance().post(mUrl, new ReqParams(ReqParams.ParamType.JSON, mJsonParams));

		if (mResponseInfo.isResponseOK()) {
			return mResponseInfo.responseString;
		} else {
			return super.getResponseString(bundle);
		}
	}

	@Override
	protected Boolean parse(String response) {
		try {
			JSONObject jobject = new JSONObject(response);

			String hr = ParserJSONUtil.getString("hr", jobject);
			// A missing or empty "hr" counts as false, and so does any reply that fails to parse,
			// through the catch below. For example, {"hr":"0"} gives true and {"hr":"1"} gives
			// false.
			if (TextUtils.isEmpty(hr)) {
				return false;
			}
			return hr.equals("0");
		} catch (Exception e) {
		}
		return false;
	}

}
