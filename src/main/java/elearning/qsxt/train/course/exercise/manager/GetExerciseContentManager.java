/*
 * Fetches one page of questions under a knowledge point and builds numbered Question objects from
 * the JSON reply. getResponseString stores the page's starting sequence in baseSequence before
 * posting, and parse uses that field to number each question. parse must therefore follow the
 * getResponseString call of the same request. parseQuestion reads each question, its options and
 * its sub-questions recursively, and falls back to a locally cached answer when the server sends
 * none.
 */
package elearning.qsxt.train.course.exercise.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Option;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.common.utils.cache.UserCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取知识点下题列表Manager
 */
public class GetExerciseContentManager extends AbstractManager<List<Question>> {

    /** 当前列表开始的sequence */
    private int baseSequence = 0;

    public GetExerciseContentManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle params) {
        // pageIndex counts from 1: pageIndex 3 with pageSize 10 gives 20, so that page's questions
        // are numbered 21 to 30. Both values must be numeric strings in the bundle, or
        // Integer.parseInt throws before any request is sent.
        baseSequence = (Integer.parseInt(params.getString("pageIndex")) - 1) * Integer.parseInt(params.getString("pageSize"));

        List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
        addParam(params, reqParams, "studentId");
        addParam(params, reqParams, "schoolId");
        addParam(params, reqParams, "courseId");
        addParam(params, reqParams, "knowledgeId");
        addParam(params, reqParams, "pageSize");
        addParam(params, reqParams, "pageIndex");
        addParam(params, reqParams, "questionType");

        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getKnowlQuesUrl(),
            new ReqParams(UFSParams.ParamType.JSON, reqParams));

        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected List<Question> parse(String responseString) {
        List<Question> exerciseContentList = null;
        if (TextUtils.isEmpty(responseString)) {
            return null;
        } else {
            exerciseContentList = new ArrayList<Question>();
            try {
                JSONObject obj = new JSONObject(responseString);
                JSONArray jsonArray = obj.getJSONArray("data");
                // An empty "data" array returns null, the same result as an empty body or a JSON
                // error.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject exerciseContentObj = jsonArray.getJSONObject(i);
                        Question content = parseQuestion(exerciseContentObj);
                        if (content != null) {
                            // The number comes from the position i within the page, not from the
                            // count of kept items, so a question dropped by parseQuestion leaves a
                            // gap in the numbering.
                            content.setSequence(baseSequence + i + 1);
                            exerciseContentList.add(content);
                        }
                    }

                } else {
                    exerciseContentList = null;
                }
            } catch (JSONException e) {
                exerciseContentList = null;
            }
        }

        return exerciseContentList;
    }

    /**
     * 解析题目信息
     */
    private Question parseQuestion(JSONObject obj) throws JSONException {
        Question question = new Question();
        try {
            question.setId(getString("questionId", obj));
            question.setDescription(getString("description", obj));
            question.setAnalysis(getString("analysis", obj));
            question.setQuestionType(getInt("questionType", obj));
            question.setSolution(getString("solution", obj));
            // Here the student answer is read from the question object itself; an empty value
            // falls back to the UserCache entry keyed by the question id.
            question.setStudentAnswer(getString("studentAnswer", obj));
            if (TextUtils.isEmpty(question.getStudentAnswer())) {
                question.setStudentAnswer(UserCache.getString("StudentAnswer_QuestionId:_"
                    + question.getId(), null));
            }
            question.setWrong(getBoolean("isWrong", obj));
            question.setCollect(getBoolean("isCollect", obj));

            if (!obj.isNull("options")) {
                question.setOptions(parseOptions(obj.getJSONArray("options"),
                    question.getSolution()));
            }

            if (!obj.isNull("subExerciseQuestions")) {
                List<Question> subQuestionList = new ArrayList<Question>();
                JSONArray jsonArray = obj.getJSONArray("subExerciseQuestions");
                // An empty sub-question array leaves the sub-questions unset. A non-empty one is
                // stored even if every entry failed to parse and the list ends up empty.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subQuestionObj = jsonArray.getJSONObject(i);
                        Question subQuestion = parseQuestion(subQuestionObj);
                        if (subQuestion != null) {
                            // Sub-questions are numbered from 1 within their parent, by position,
                            // without baseSequence.
                            subQuestion.setSequence(i + 1);
                            subQuestionList.add(subQuestion);
                        }
                    }

                    question.setSubQuestions(subQuestionList);
                }
            }
        } catch (Exception e) {
            // Any failure while reading this question, its options or its sub-questions discards
            // the whole question.
            question = null;
        }

        return question;
    }

    /**
     * 解析选项
     */
    private List<Option> parseOptions(JSONArray optionArray, String solution)
        throws JSONException {
        List<Option> options = null;
        // An empty option array gives null options.
        if (optionArray != null && optionArray.length() > 0) {
            options = new ArrayList<Option>();
            for (int i = 0, len = optionArray.length(); i < len; i++) {
                JSONObject optionobj = optionArray.getJSONObject(i);
                Option option = new Option();
                option.setId(getString("id", optionobj));
                option.setDescription(getString("description", optionobj));
                option.setLabel(getString("label", optionobj));
                // Option fields here are read through the getString helper. With a solution such
                // as "BD", the options labelled B and D are marked correct.
                if (solution != null) {
                    option.setCorrectOption(solution.contains(option.getLabel()));
                }

                options.add(option);
            }
        }

        return options;
    }
}
