/*
 * Saves a binding by posting userId, tokenId and validInfo from the bundle, and reports whether
 * the server accepted it. tokenId is the same key name that CheckBindInfoManager reads from its
 * reply.
 */
package elearning.qsxt.common.login.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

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

public class SaveBindInfoManager extends AbstractManager<Boolean> {

    public SaveBindInfoManager(Context context) {
        super(context);
    }

    /**
     * Returns null when the response is not OK. Missing bundle keys are sent with null values.
     */
    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "tokenId");
        addParam(bundle, params, "validInfo");
        ResponseInfo rInfo = CSInteraction.getInstance().post(UrlHelper.getSaveBindInfoUrl(), new ReqParams(ReqParams.ParamType.JSON, params));
        return rInfo.isResponseOK() ? rInfo.responseString : null;
    }

    /**
     * Success means hr, read as a string, equals "0": "0" gives true, while "1" or an empty hr
     * gives false. A reply that cannot be parsed is logged and also gives false, so the result is
     * never null.
     */
    @Override
    protected Boolean parse(String response) {
        boolean result = false;
        try {
            JSONObject jobject = new JSONObject(response);
            String hr = ParserJSONUtil.getString("hr", jobject);
            result = TextUtils.isEmpty(hr) ? false : hr.equals("0");
        } catch (Exception e) {
            Log.w("SaveBindInfoManager", "Failed to parse save bind info response", e);
        }
        return result;
    }
}
