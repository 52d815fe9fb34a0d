/*
 * Fetches the exercise questions for one knowledge point and stores each one locally as it is
 * parsed. getResponseString posts the user, school, student, course and knowledge ids as JSON and
 * keeps the request bundle in a field. parse turns each element of the "data" array into a
 * Question and passes it to saveToExerciseDB, which reads the student, course and knowledge ids
 * back from that stored bundle. So parse needs getResponseString to have run first on the same
 * instance.
 */
package elearning.qsxt.train.study.knowlexercise.manager;

import android.content.Context;
import android.os.Bundle;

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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class KnowlQuesManager extends AbstractManager<List<Question>> {

    /**
     * Request bundle kept by getResponseString so that saveToExerciseDB can read the ids of the
     * current request.
     */
    private Bundle bundle;

    public KnowlQuesManager(Context ctx) {
        super(ctx);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        this.bundle = bundle;
        List<BasicNameValuePair> params = new ArrayList<>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "courseId");
        addParam(bundle, params, "knowledgeId");
        ResponseInfo resp = CSInteraction.getInstance().post(UrlHelper.getKnowlQuesUrl(), new ReqParams(ReqParams.ParamType.JSON, params));
        // Only the body of a successful response is passed on; any other outcome gives null.
        return resp.isResponseOK() ? resp.responseString : null;
    }

    @Override
    protected List<Question> parse(String s) {
        List<Question> result = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(s);
            JSONArray array = object.getJSONArray("data");
            // An empty "data" array yields an empty list, not null.
            if (array.length() != 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String source = obj.toString();
                    Question questionInfo = new Gson().fromJson(source, Question.class);

                    // The raw JSON of each question is kept on it and, through saveToExerciseDB,
                    // in the local database.
                    questionInfo.setSource(source);
                    questionInfo.initOption();
                    saveToExerciseDB(questionInfo);
                    result.add(questionInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a missing "data" array, makes the whole result null, while
            // questions saved in earlier iterations stay in the database; e.g. if element 2 of 5
            // fails, elements 0 and 1 are stored but null is returned.
            result = null;
        }
        return result;
    }

    /**
     * 保存web返回的question信息到本地
     */
    private void saveToExerciseDB(Question questionInfo) {
        try {
            QuestionData questionData = new QuestionData();
            questionData.setStudentId(bundle.getString("studentId"));
            questionData.setCourseId(bundle.getString("courseId"));
            // The knowledge id is stored as the type id, so it must be an integer string such as
            // "12"; otherwise parseInt throws, the catch below skips the insert, and parse still
            // returns the question.
            questionData.setTypeId(Integer.parseInt(bundle.getString("knowledgeId")));
            questionData.setQuestionId(questionInfo.getId());
            questionData.setSource(questionInfo.getSource());
            // The collect flag is stored as the string "1" or "0".
            questionData.setCollected(questionInfo.isCollect() ? "1" : "0");
            QuestionDao.getQuestionDao().insert(questionData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
