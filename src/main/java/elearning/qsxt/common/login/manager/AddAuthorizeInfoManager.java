/*
 * Binds a third-party authorization to an existing account while logging in. It replaces
 * LoginInfoManager's request step, so the inherited getFromNetwork posts the name, the password
 * and the bundle's authId and authType to the add-authorize URL. The reply is then parsed and
 * saved like a normal login.
 */
package elearning.qsxt.common.login.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAuthorizeInfoManager extends LoginInfoManager {
    /*绑定信息*/
    private Bundle bundle;

    public AddAuthorizeInfoManager(Context context, Bundle bundle) {
        super(context);
        this.bundle = bundle;
    }

    /**
     * Returns null when the response is not OK, and the inherited parseJson turns that into a null
     * user. An authType missing from the bundle is sent as 0.
     */
    @Override
    public String getResponseString(String name, String pwd) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("password", pwd);
            json.put("authId", bundle.getString("authId"));
            json.put("authType", bundle.getInt("authType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseInfo rInfo = CSInteraction.getInstance().post(UrlHelper.getAddAuthorizeInfoUrl(), new ReqParams(ReqParams.ParamType.JSON, json.toString(), false));
        return rInfo.isResponseOK() ? rInfo.responseString : null;
    }
}
