/*
 * Fetches the help-center entries for a user and maps them to HelpCenter objects.
 * getResponseString posts userId, schoolId and studentId as JSON to the help-center list URL and
 * returns the body only when the response is OK. parse reads the top-level data array and converts
 * each element with Gson.
 */
package elearning.qsxt.train.mine.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.mine.model.HelpCenter;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetHelpCenterManager extends AbstractManager<List<HelpCenter>> {

    public GetHelpCenterManager(Context context) {

        // Unlike the other managers here, this passes the simple class name as a second argument
        // to the base constructor.
        super(context, GetHelpCenterManager.class.getSimpleName());
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");

        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getHelpCenterListUrl(), new ReqParams(ReqParams.ParamType.JSON, params));

        // There is no fallback to the inherited getResponseString here, so a failed request hands
        // null to parse.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected List<HelpCenter> parse(String s) {

        // An empty data array gives an empty list, not null. Null means the body could not be read
        // or some element failed to map. One bad element discards every element already converted,
        // because the catch returns null.
        List<HelpCenter> helpCenters = null;
        try {
            JSONObject jsonObj = new JSONObject(s);
            JSONArray helpCenter = jsonObj.getJSONArray("data");
            helpCenters = new ArrayList<HelpCenter>();
            if (helpCenter.length() != 0) {
                for (int i = 0; i < helpCenter.length(); i++) {
                    String jsonString = helpCenter.getJSONObject(i).toString();
                    // Each element is turned back into a JSON string, and a new Gson instance maps
                    // its fields onto HelpCenter.
                    HelpCenter result = new Gson().fromJson(jsonString, HelpCenter.class);
                    helpCenters.add(result);
                }
            }
        } catch (Exception e) {

            return null;
        }

        return helpCenters;
    }
}
