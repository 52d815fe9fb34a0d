/*
 * Fetches question records and writes each one to the local exercise database as it is parsed.
 * getResponseString posts the bundle's "content" string as the JSON body. parse maps each "data"
 * element to a Question with Gson and keeps its raw JSON as its source. It then inserts a
 * QuestionData row holding the student, course and question ids with that source.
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
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.study.knowlexercise.dal.QuestionDao;
import elearning.qsxt.train.study.knowlexercise.dal.QuestionData;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 题目列表数据
 */
public class QuestionListManager extends AbstractManager<List<Question>> {
    public QuestionListManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        // The "content" value must be present as a JSON string; a null from getString throws
        // NullPointerException at toString.
        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getQuestionRecordsListUrl(),
                new ReqParams(ReqParams.ParamType.JSON, bundle.getString("content").toString()));
        return info.isResponseOK() ? info.responseString : super.getResponseString(bundle);
    }

    @Override
    protected List<Question> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            List<Question> results = new ArrayList<Question>();
            try {
                JSONObject object = new JSONObject(json);
                // A JSONException ends the loop but returns the questions parsed before it, each
                // of them already written to the database.
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject result = array.getJSONObject(i);
                    String questionString = result.toString();
                    Question entity = new Gson().fromJson(questionString, Question.class);
                    entity.setSource(questionString);
                    // Saving runs before the add, and its failures are caught inside
                    // saveToLocalExerciseDB, so a database error only skips storage and the
                    // question is still returned.
                    saveToLocalExerciseDB(entity);
                    results.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return results;
        }
    }

    /**
     * 将问题保存到本地习题库
     *
     * @param question 要保存的试题
     */
    private void saveToLocalExerciseDB(Question question) {
        try {
            QuestionData questionData = new QuestionData();
            // studentId and courseId come from the inherited bundle field, not from the parsed
            // JSON, so that field must hold this request's bundle when parse runs.
            questionData.setStudentId(bundle.getString("studentId"));
            questionData.setCourseId(bundle.getString("courseId"));
            questionData.setQuestionId(question.getId());
            questionData.setSource(question.getSource());
            QuestionDao.getQuestionDao().insert(questionData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
