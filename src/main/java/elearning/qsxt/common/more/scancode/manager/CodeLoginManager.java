/*
 * Binds a scanned login code to the signed-in user: codeLogin posts the code and the current
 * user's ID as a JSON body to the bind-code URL, and parse reports success only when the reply's
 * hr field is 0.
 */
package elearning.qsxt.common.more.scancode.manager;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.common.url.QsUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 扫码登录管理类
 * 
 */
public class CodeLoginManager
{
	/**
	 * A reply that is not a JSON object, or has no integer hr, throws inside the try; the trace is
	 * printed and the result stays false.
	 */
	private static boolean parse(String responseString)
	{
		boolean isSuccess = false;
		try
		{
			JSONObject json = new JSONObject(responseString);
			int hr = json.getInt("hr");
			if (hr == 0)
			{
				isSuccess = true;
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isSuccess;
	}

	public static boolean codeLogin(String code)
	{
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("code", code));
		paramList.add(new BasicNameValuePair("userId", App.getUser().getId()));

		CSInteraction mCsInteraction = CSInteraction.getInstance();
		ReqParams params = new ReqParams(ReqParams.ParamType.JSON, paramList);
		ResponseInfo responseInfo = mCsInteraction.post(QsUrl.getBindCodeUserInfoUrl(), params);

		// A failed HTTP exchange gives false without parsing anything.
		return responseInfo.isResponseOK() ? parse(responseInfo.responseString) : false;
	}
}
