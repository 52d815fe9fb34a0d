/*
 * Loads one page of wrong questions. The URL and the JSON request body come straight from the
 * bundle's "url" and "content" strings. The reply's "data" object is read as a normal or a popular
 * wrong-question model, depending on the bundle's "wrong_type". That type's total is also stored
 * in the WrongQuestionListData singleton. parse reads the bundle that getResponseString saved, so
 * getResponseString must run first on the same instance.
 */
package elearning.qsxt.train.study.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.study.exam.model.WrongQuestionListData;
import elearning.qsxt.train.study.model.NormalWrongQuestion;
import elearning.qsxt.train.study.model.PopularWrongQuestion;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWrongQuestionListManager extends AbstractManager<List<Question>> {

    public GetWrongQuestionListManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        // Saved in the inherited field so that parse can read "wrong_type" later; parse has no
        // bundle argument of its own.
        this.bundle = bundle;

        String content = bundle.getString("content");
        String url = bundle.getString("url");
        // The "content" string is posted as the JSON body exactly as given.
        ResponseInfo info = CSInteraction.getInstance().post(url, new ReqParams(ReqParams.ParamType.JSON, content));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected List<Question> parse(String content) {
        // Starts as an empty list, which is what is returned when the total is 0 or a
        // JSONException is caught. Only JSONException is caught here.
        List<Question> list = new ArrayList<Question>();
        try {
            // Bundle.getInt gives 0 when the key is absent, which falls through to the
            // popular-question branch.
            int wrong_type = bundle.getInt("wrong_type");
            JSONObject utils = new JSONObject(content);
            JSONObject data = utils.getJSONObject("data");
            // Type 2 selects the normal model; any other value selects the popular model.
            if (wrong_type == 2) {
                NormalWrongQuestion normalWrongQuestion = new Gson().fromJson(data.toString(), NormalWrongQuestion.class);
                // With a total of 0, the list stays empty and the singleton's total for this type
                // is not updated.
                if (normalWrongQuestion.getTotal() != 0) {
                    list = normalWrongQuestion.getStudentWrongQuestionData();
                    WrongQuestionListData.getInstance()
                                         .setQuestionListTotalByType(wrong_type, normalWrongQuestion.getTotal());
                }
            } else {
                PopularWrongQuestion popularWrongQuestion = new Gson().fromJson(data.toString(), PopularWrongQuestion.class);
                if (popularWrongQuestion.getTotal() != 0) {
                    list = popularWrongQuestion.getPopularWrongQuestionData();
                    WrongQuestionListData.getInstance()
                                         .setQuestionListTotalByType(wrong_type, popularWrongQuestion.getTotal());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
