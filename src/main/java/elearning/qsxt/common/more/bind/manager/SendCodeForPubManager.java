/*
 * Requests a code for a phone number: getResponseString posts the bundle's "phone", "token" and
 * "checkCode" entries as JSON to the send-code URL, and parse returns the raw "data" string from
 * the reply.
 */
package elearning.qsxt.common.more.bind.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendCodeForPubManager extends AbstractManager<String> {

    public SendCodeForPubManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList();

        addParam(bundle, params, "phone");
        addParam(bundle, params, "token");
        addParam(bundle, params, "checkCode");

        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getSendCodeForPubUrl(),
                new ReqParams(ReqParams.ParamType.JSON, params));

        // A non-OK response falls through to the base class's getResponseString instead of
        // returning null here.
        if (info.isResponseOK()) {
            return info.responseString;
        }

        return super.getResponseString(bundle);
    }

    @Override
    protected String parse(String resp) {
        String data = null;

        // getString throws when "data" is missing, and a null or non-JSON resp throws as well;
        // both are caught, so the result is null in those cases.
        try {
            JSONObject json = new JSONObject(resp);
            data = json.getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
}
