/*
 * Logs in through a third-party authorization, reusing LoginInfoManager's flow with a different
 * request.
 */
package elearning.qsxt.common.login.manager;

import android.content.Context;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeManager extends LoginInfoManager {

    public AuthorizeManager(Context context) {
        super(context);
    }

    /**
     * The inherited name and password slots carry authType and authId here, so the call is
     * getFromNetwork(authType, authId). authType must be a decimal integer string: only
     * JSONException is caught, so a bad value makes Integer.parseInt throw NumberFormatException
     * out of this method. Returns null when the response is not OK.
     */
    @Override
    public String getResponseString(String authType, String authId) {
        JSONObject json = new JSONObject();
        try {
            json.put("authType", Integer.parseInt(authType));
            json.put("authId", authId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseInfo rInfo = CSInteraction.getInstance().post(UrlHelper.getAuthorizeUrl(), new ReqParams(ReqParams.ParamType.JSON, json.toString(), false));
        return rInfo.isResponseOK() ? rInfo.responseString : null;
    }
}
