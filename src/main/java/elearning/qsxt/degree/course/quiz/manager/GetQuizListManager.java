/*
 * Loads one page of quizzes for a course and wraps them, together with the server's "hr" and
 * "message" values, in a QuizListResult. getResponseString posts the identity and paging fields
 * plus a numeric "quizType" as JSON. parse then turns each element of the response's "data" array
 * into a Quiz.
 */
package elearning.qsxt.degree.course.quiz.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.course.quiz.model.Quiz;
import elearning.qsxt.degree.course.quiz.model.QuizListResult;
import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuizListManager extends AbstractManager<QuizListResult> {

    public GetQuizListManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle bundle) {

        // pageIndex and pageSize come from the caller's Bundle, so paging state is kept outside
        // this class.
        List<BasicNameValuePair> params = new ArrayList<>();
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle,params, "teachplanCourseId");
        addParam(bundle,params,"pageIndex");
        addParam(bundle,params,"pageSize");

        JSONObject obj = getJsonObj(params,bundle);
        ResponseInfo responseInfo = CSInteraction.getInstance()
                .post(UrlHelper.getQuizListUrl(), new ReqParams(
                        ReqParams.ParamType.JSON, obj.toString()));

        // When the response is not OK, the base class's result for this Bundle is used instead.
        return responseInfo.isResponseOK() ? responseInfo.responseString :
                super.getResponseString(bundle);
    }

    private JSONObject getJsonObj(List<BasicNameValuePair> params,Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (BasicNameValuePair basicNameValuePair : params) {
                jsonObject.put(basicNameValuePair.getName(), basicNameValuePair.getValue());
            }
            // Bundle.getInt gives 0 when "quizType" is missing, so the field is always present in
            // the body.
            jsonObject.put("quizType",bundle.getInt("quizType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected QuizListResult parse(String responseString) {
        QuizListResult quizListResult = null;
        // Null or empty text returns null without reaching the JSON parser.
        if (TextUtils.isEmpty(responseString)) {
            return quizListResult;
        }

        try {
            JSONObject root = new JSONObject(responseString);

            String hr = getString("hr", root);
            String message = getString("message", root);

            JsonArrayParser<Quiz> parser = new JsonArrayParser<Quiz>() {
                @Override
                protected Quiz parseItem(JSONObject jsonObject) throws JSONException {
                    Quiz quiz = new Quiz();
                    try {
                        // The numeric id is turned into text by string concatenation, so 42
                        // becomes "42", because Quiz stores its id as a String.
                        quiz.setId("" + getInt("id", jsonObject));
                        quiz.setName(getString("name", jsonObject));
                        quiz.setTotalScore(getDouble("totalScore", jsonObject));
                        quiz.setMinScore(getDouble("minScore", jsonObject));
                        quiz.setUserScore(getDouble("userScore",jsonObject));
                        quiz.setTotalTime(getInt("totalTime", jsonObject));
                        quiz.setTimeSpent(getInt("timeSpent",jsonObject));
                        quiz.setStatus(getInt("status", jsonObject));
                        quiz.setStartTime(getLong("startTime", jsonObject));
                        quiz.setEndTime(getLong("endTime", jsonObject));
                        quiz.setType(getInt("type", jsonObject));

                    }catch (Exception ex) {
                        quiz = null;
                    }

                    return quiz;
                }
            };

            // A missing "data" array throws before quizListResult is created, so the method
            // returns null and the error is only logged.
            List<Quiz> quizList = parser.parse(root.getJSONArray("data"));
            quizListResult = new QuizListResult();
            quizListResult.setHr(hr);
            quizListResult.setMessage(message);
            quizListResult.setQuizList(quizList);
        } catch (JSONException e) {
            Log.e("CourselistManager", "parse", e);
        }

        return quizListResult;
    }
}
