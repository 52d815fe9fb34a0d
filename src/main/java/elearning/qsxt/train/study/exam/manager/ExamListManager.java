/*
 * Fetches one page of the exam list for a student's course and class and turns the reply's "data"
 * array into ExamModel objects. On a non-OK response, getResponseString defers to the inherited
 * getResponseString with the same bundle. parse returns null for an empty string or malformed
 * JSON, so callers must handle null as well as an empty list.
 */
package elearning.qsxt.train.study.exam.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.study.exam.model.ExamModel;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamListManager extends AbstractManager<List<ExamModel>> {

    public ExamListManager(Context context, String spName) {
        super(context, spName);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "courseId");
        addParam(bundle, params, "classId");
        // pageIndex and pageSize are passed through from the bundle; this class does no paging
        // arithmetic itself.
        addParam(bundle, params, "pageIndex");
        addParam(bundle, params, "pageSize");
        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getStudyExamListUrl(),
                new ReqParams(ReqParams.ParamType.JSON, params));
        return info.isResponseOK() ? info.responseString : super.getResponseString(bundle);
    }

    @Override
    protected List<ExamModel> parse(String json) {
        // Both null and "" return null here.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            List<ExamModel> results = new ArrayList<ExamModel>();
            try {
                JSONObject object = new JSONObject(json);
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject result = array.getJSONObject(i);
                    ExamModel entity = new Gson().fromJson(result.toString(), ExamModel.class);
                    results.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike ErrorCollectListManager, a JSONException here discards the entries parsed
                // so far and returns null.
                return null;
            }
            return results;
        }
    }

}
