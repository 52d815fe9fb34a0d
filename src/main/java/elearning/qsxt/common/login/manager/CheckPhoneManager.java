/*
 * Asks the server about a phone number and returns the boolean found in the reply's top-level data
 * field. Only the bundle's phone key is sent.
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

public class CheckPhoneManager extends AbstractManager<Boolean> {

    public CheckPhoneManager(Context context) {
        super(context);
    }

    /**
     * Returns null when the response is not OK.
     */
    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "phone");
        ResponseInfo rInfo = CSInteraction.getInstance().post(
                UrlHelper.getCheckPhoneUrl(),
                new ReqParams(ReqParams.ParamType.JSON, params));

        return rInfo.isResponseOK() ? rInfo.responseString : null;
    }

    /**
     * There are three outcomes: true, false, or null when the reply cannot be parsed. Callers must
     * check for null before unboxing, or a NullPointerException follows.
     */
    @Override
    protected Boolean parse(String response) {
        Boolean result = null;
        try {
            JSONObject jobject = new JSONObject(response);
            result = ParserJSONUtil.getBoolean("data", jobject);
        } catch (Exception e) {
        }
        return result;
    }

}
