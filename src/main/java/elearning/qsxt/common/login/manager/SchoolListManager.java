/*
 * Fetches the schools linked to the current user and turns them into School objects, keeping only
 * valid ones if asked. getResponseString records the bundle's valid flag in isValid and posts the
 * user id. parse reads that flag later, so for a given request the two must run in that order, and
 * the instance holds per-request state.
 */
package elearning.qsxt.common.login.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.School;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolListManager extends AbstractManager<List<School>> {

    private static final String TAG = "GetSchoolList";
    /**
     * This is the filter switch for parse: true keeps only schools for which isValidSchool()
     * holds.
     */
    private boolean isValid = true;

    public SchoolListManager(Context context) {
        super(context, TAG);
    }

    @Override
    protected String getResponseString(Bundle bundle) {

        // A null bundle and a missing valid key both turn filtering on.
        if (bundle != null) {
            isValid = bundle.getBoolean("valid", true);
        } else {
            isValid = true;
        }

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // App.getUser() must return a user. Its id is the only parameter sent.
        params.add(new BasicNameValuePair("userId", App.getUser().getId()));
        ResponseInfo rInfo = CSInteraction.getInstance().post(UrlHelper.getSchoolListUrl(), new ReqParams(ReqParams.ParamType.JSON, params));
        return rInfo.isResponseOK() ? rInfo.responseString : null;
    }

    @Override
    protected List<School> parse(String responseString) {
        // An empty data array gives an empty list, while any exception gives null. Callers can
        // thus tell an account with no schools from a failed request.
        List<School> result = new ArrayList<School>();
        try {
            JSONArray jArray = new JSONObject(responseString).getJSONArray("data");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);

                School info = new School();
                info.setId(getString("schoolId", obj));
                info.setSchoolSymbol(getString("schoolSymbol", obj));
                info.setCategoryType(getInt("schoolCategoryType", obj));
                info.setLearningStatus(getInt("learningStatus", obj));
                info.setUserRole(getInt("userRole", obj));

                info.setSchoolName(getString("schoolName", obj));
                // schoolUserId is stored in the school's studentInfo under the key studentId.
                info.studentInfo.setInfo("studentId", getString("schoolUserId", obj));

                // For example, with three entries of which one fails isValidSchool, valid true
                // returns two schools and valid false returns all three.
                if (isValid) {
                    if (info.isValidSchool()) {
                        result.add(info);
                    }
                } else {
                    result.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }


}
