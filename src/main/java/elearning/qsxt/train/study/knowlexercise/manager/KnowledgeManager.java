/*
 * Fetches the knowledge-point list for a course. getResponseString posts the user, school, student
 * and course ids as JSON and returns the body only on success. parse maps the "data" object to an
 * Exercise, records its last studied knowledge id in the KnowledgeData singleton, and returns its
 * knowledge list. The list itself is not stored in KnowledgeData here.
 */
package elearning.qsxt.train.study.knowlexercise.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.study.knowlexercise.model.Exercise;
import elearning.qsxt.train.study.knowlexercise.model.KnowlModel;
import elearning.qsxt.train.study.knowlexercise.model.KnowledgeData;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class KnowledgeManager extends AbstractManager<List<KnowlModel>> {

    public KnowledgeManager(Context ctx, String requestKey) {
        super(ctx, requestKey);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "courseId");
        ResponseInfo resp = CSInteraction.getInstance().post(UrlHelper.getKnowledgeUrl(), new ReqParams(ReqParams.ParamType.JSON, params));
        return resp.isResponseOK() ? resp.responseString : null;
    }

    @Override
    protected List<KnowlModel> parse(String s) {
        List<KnowlModel> result = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            Exercise exercise = new Gson().fromJson(dataObject.toString(), Exercise.class);
            // Writes shared state: a response without lastStudyKnowledgeId leaves Gson's default
            // of 0, which still overwrites the stored id.
            KnowledgeData.getInstance().setlastStudyKnowledgeId(exercise.getLastStudyKnowledgeId());
            // Null when the data object has no knowledgeList.
            result = exercise.getKnowledgeList();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the result is null, and if the failure comes before the id is
            // recorded, the stored id keeps its old value.
            result = null;
        }
        return result;
    }
}
