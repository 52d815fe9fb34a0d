/*
 * Fetches one CloudKFUser for the user identified by userId, schoolId and studentId.
 * getResponseString posts those keys as JSON to the cloud user URL and returns the body only when
 * the response is OK, otherwise null. parse maps the reply's data object to CloudKFUser with Gson.
 */
package elearning.qsxt.train.mine.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.mine.model.CloudKFUser;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetKFUserManager extends AbstractManager<CloudKFUser> {

    public GetKFUserManager(Context context) {

        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");

        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getCloudUserUrl(), new ReqParams(ReqParams.ParamType.JSON, params));
        // Failure is signalled by null, not by the inherited getResponseString.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected CloudKFUser parse(String s) {

        // A null or malformed body, a missing data object or a Gson mapping error is printed and
        // returns null, so callers must read null as no user.
        CloudKFUser q7KFUser = null;
        try {
            JSONObject jsonObj = new JSONObject(s);
            JSONObject jsonData = jsonObj.getJSONObject("data");
            q7KFUser = new Gson().fromJson(jsonData.toString(), CloudKFUser.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return q7KFUser;
    }
}
