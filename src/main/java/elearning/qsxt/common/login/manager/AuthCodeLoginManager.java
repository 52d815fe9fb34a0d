/*
 * Logs in with a phone, tokenId and code instead of a password. getFromNetwork posts the three
 * bundle values and reuses LoginInfoManager's parseJson, saveLoginInfo and save, so the stored
 * user matches what a password login leaves behind.
 */
package elearning.qsxt.common.login.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.url.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AuthCodeLoginManager extends LoginInfoManager {

    public AuthCodeLoginManager(Context context) {
        super(context);
    }

    /**
     * 从网络获取用户信息
     *
     * @param bundle 参数
     * @return 用户信息
     */
    public User getFromNetwork(Bundle bundle) {
        // A failed request gives a null response, and parseJson catches the resulting error and
        // returns null. In that case nothing is saved and null is returned.
        String response = getResponseString(bundle);
        User user = parseJson(response);
        if (user != null) {
            saveLoginInfo(user);
            save(response);
        }
        return user;
    }

    public String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "phone");
        addParam(bundle, params, "tokenId");
        addParam(bundle, params, "code");
        ResponseInfo rInfo = CSInteraction.getInstance().post(UrlHelper.getAuthCodeLoginUrl(), new ReqParams(ReqParams.ParamType.JSON, params, false));
        return rInfo.isResponseOK() ? rInfo.responseString : null;
    }

    /**
     * A key missing from the bundle is not skipped: it is sent as a pair whose value is null.
     */
    protected void addParam(Bundle bundle, List<BasicNameValuePair> params, String name) {
        params.add(new BasicNameValuePair(name, bundle.getString(name)));
    }
}
