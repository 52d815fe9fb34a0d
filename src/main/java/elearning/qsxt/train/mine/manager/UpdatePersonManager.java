/*
 * Sends an avatar update for a user and reports whether it succeeded. getResponseString posts
 * avatar and userId as JSON to the update URL and falls back to the inherited getResponseString
 * when the response is not OK. parse maps the reply to true only when its hr field is 0.
 */
package elearning.qsxt.train.mine.manager;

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

public class UpdatePersonManager extends AbstractManager<Boolean> {

    public UpdatePersonManager(Context context) {

        super(context);
    }


    @Override
    protected String getResponseString(Bundle bundle) {

        // Only avatar and userId go into the request body, so no other profile field is changed by
        // this call.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "avatar");
        addParam(bundle, params, "userId");

        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getUpdateUrl(), new ReqParams(ReqParams.ParamType.JSON, params));

        // On failure, the inherited getResponseString result is passed on to parse instead of
        // null.
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(bundle);
    }

    @Override
    protected Boolean parse(String responseString) {
        Boolean b;
        try {
            // A null response, unparsable JSON, or a missing or non-integer hr all end as false.
            // For example, {"hr":0} gives true and {"hr":2} gives false.
            if (responseString == null) {
                b = Boolean.valueOf(false);
            } else {
                JSONObject jsonObject = new
                        JSONObject(responseString);
                int hr = jsonObject.getInt("hr");
                if (hr == 0) {
                    b = Boolean.valueOf(true);
                } else {
                    b = Boolean.valueOf(false);
                }
            }
        } catch (Exception e) {
            b = Boolean.valueOf(false);
        }
        return b;
    }
}
