/*
 * Fetches the wrong-question review list for one user and course. getResponseString posts six
 * bundle values as a JSON request and returns the body only when the response is OK, and null
 * otherwise. parse then turns the reply's "data" array into QuestionRecord objects with Gson.
 */
package elearning.qsxt.train.study.exam.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.study.exam.model.QuestionRecord;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 错题回顾列表
 */
public class ErrorCollectListManager extends AbstractManager<List<QuestionRecord>> {

    public ErrorCollectListManager(Context context, String spName) {
        super(context, spName);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        // Each key is copied from the bundle through the inherited addParam; collectType is the
        // only key this request has that the exam list request lacks.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "courseId");
        addParam(bundle, params, "classId");
        addParam(bundle, params, "collectType");
        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getErrorCollectListUrl(),
                new ReqParams(ReqParams.ParamType.JSON, params));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected List<QuestionRecord> parse(String json) {
        // Records are added one at a time, so a JSONException part way through returns those
        // parsed before it. For example, if element 2 of 5 is malformed, the list holds elements 0
        // and 1.
        List<QuestionRecord> results = new ArrayList<QuestionRecord>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject result = array.getJSONObject(i);
                // Gson maps each element by field name, so the JSON keys must match
                // QuestionRecord's fields such as questionId and questionType.
                QuestionRecord entity = new Gson().fromJson(result.toString(), QuestionRecord.class);
                results.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

}
