/*
 * Loads one quiz by quizId and builds an ExamContent holding its header values and its question
 * list. getResponseString posts the user, school, student and quiz ids and sets isFromService on
 * an OK response. parse reads that flag to decide whether to overlay answers and collect marks
 * saved in local preferences onto each question. Each question keeps its raw JSON as its source,
 * has its options built by initOption, and takes the quiz name as its source name.
 */
package elearning.qsxt.train.study.exam.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.IntentParam;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.study.exam.model.ExamContent;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能: 考试内容
 */
public class ExamContentManager extends AbstractManager<ExamContent> {

    /**
     * Shared between the two calls: only getResponseString writes it, setting it to true on an OK
     * response, and parse reads it once for every question.
     */
    private boolean isFromService = false;

    public ExamContentManager(Context context, String spName) {
        super(context, spName);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "quizId");
        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getExamContentUrl(),
                new ReqParams(ReqParams.ParamType.JSON, params));
        // A non-OK response returns null and leaves the flag as it was.
        String additional = null;
        if (info.isResponseOK()) {
            isFromService = true;
            additional = info.responseString;
        }
        return additional;
    }

    @Override
    protected ExamContent parse(String json) {
        // If "questions" is empty, setQuestions is never called, so the entity keeps whatever
        // question list ExamContent starts with.
        ExamContent entity = new ExamContent();
        List<Question> results = new ArrayList<Question>();
        try {
            JSONObject object = new JSONObject(json);
            JSONObject data = object.getJSONObject("data");
            entity.setQuizId(ParserJSONUtil.getInt("quizId", data));
            entity.setName(ParserJSONUtil.getString("name", data));
            entity.setType(ParserJSONUtil.getInt("type", data));
            entity.setTimeSpend(ParserJSONUtil.getLong("timeSpend", data));
            JSONArray array = data.getJSONArray("questions");
            if (array.length() != 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject result = array.getJSONObject(i);
                    String quesionString = result.toString();
                    Question question = new Gson().fromJson(quesionString, Question.class);
                    question.setSource(quesionString);
                    question.initOption();
                    if (!isFromService) { // 数据不是来自服务器时，从SharePreferences读取保存的作答和收藏状态
                        // Key layout, e.g. quizId 12 gives examQuestionLocal() + "quizId_12".
                        // Under it, the answer is stored by question id and the collect state by
                        // "collect_" + id.
                        String spName = IntentParam.QuestionParam.examQuestionLocal() + "quizId_" + entity.getQuizId();
                        question.setStudentAnswer(UserReqCache.get(spName, question.getId()));
                        // -1 is the default when nothing was stored. A stored 0 marks the question
                        // collected and a 1 marks it not collected; any other value, including -1,
                        // leaves the collect state that Gson set.
                        int isCollect = UserReqCache.getInt(spName, "collect_" + question.getId(), -1);
                        if (isCollect == 0) {
                            question.setCollect(true);
                        } else if (1 == isCollect) {
                            question.setCollect(false);
                        }
                    }
                    // Every question is tagged with the quiz name, whether or not local state was
                    // applied.
                    question.setSourceName(entity.getName());
                    results.add(question);
                }
                entity.setQuestions(results);
            }
        } catch (Exception e) {
            // Any exception, not only a JSON error, turns the whole result into null, so one bad
            // question discards the quiz and callers never get a partial ExamContent.
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }

}
