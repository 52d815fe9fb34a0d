/*
 * Submits exam answers and reads back the result. getResponseString posts the bundle's "content"
 * string as the JSON body, and parse maps the reply's "data" object to an UploadAnswerResult with
 * Gson.
 */
package elearning.qsxt.train.study.exam.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.study.exam.model.UploadAnswerResult;
import elearning.qsxt.utils.connection.AbstractManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 提交考试答案
 */
public class UploadExamAnswerManager extends AbstractManager<UploadAnswerResult> {

    public UploadExamAnswerManager(Context context) {
        super(context);
    }


    @Override
    protected String getResponseString(Bundle bundle) {
        // Stored in the inherited field so that members reading the bundle field see this
        // request's values.
        this.bundle = bundle;
        String json = bundle.getString("content");
        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getExamUploadAnswerUrl(),
                new ReqParams(ReqParams.ParamType.JSON, json));
        // A non-OK response yields null instead of a body.
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected UploadAnswerResult parse(String json) {
        // Starts as null so that a missing "data" object or malformed JSON returns null rather
        // than a partial result.
        UploadAnswerResult entity = null;
        try {
            JSONObject object = new JSONObject(json);
            JSONObject data = object.getJSONObject("data");
            entity = new Gson().fromJson(data.toString(), UploadAnswerResult.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
