/*
 * Fetches one exam paper for a quiz and turns the server's JSON reply into an ExamContent.
 * getResponseString posts the school, student and quiz ids taken from the bundle and returns the
 * raw reply, or null when the response is not OK. parse reads that reply's data field with Gson
 * and then marks which options of each question are correct.
 */
package elearning.qsxt.train.course.exam.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exam.model.ExamContent;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 试题管理类
 */
public class ExamContentManager extends AbstractManager<ExamContent> {
    public ExamContentManager(Context context, String saveKey) {
        super(context, saveKey);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        // Only these three keys are copied from the bundle into the JSON request body.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "quizId");
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getExamContentUrl(),
                new ReqParams(UFSParams.ParamType.JSON, params));
        // A failed response gives null here instead of an error body.
        return (responseInfo.isResponseOK()) ? responseInfo.responseString : null;
    }

    @Override
    protected ExamContent parse(String responseString) {
        ExamContent content;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // The data value is read as text so that Gson can map it onto ExamContent. A missing
            // key throws, and the catch below turns that into null.
            String itemString = jsonObject.getString("data");
            if (TextUtils.isEmpty(itemString)) return null;
            Gson gson = new Gson();
            content = gson.fromJson(itemString, ExamContent.class);
            // A reply whose JSON parses but yields no object also ends as null, so callers see one
            // failure value.
            if (content == null) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // This runs only after parsing has succeeded, so every returned paper already carries
        // per-option correctness flags for the exam views.
        content.setCorrectOption(); //设置正确选项
        return content;
    }
}
