/*
 * Fetches the questions of a given collectType for a student's course and class, and turns the
 * JSON reply into Question objects. getResponseString posts the bundle values as a JSON body and
 * returns the response text, or null when the response is not OK. parse then reads the "data"
 * array and passes each element to parseQuestion. parseQuestion attaches the latest answered
 * record chosen by getRecordObject, the options marked by parseOptions and, recursively, any
 * sub-questions.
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
 * 获取收藏题列表Manager
 */
public class GetCollectionListManager extends AbstractManager<List<Question>> {

    public GetCollectionListManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle params) {
        List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
        addParam(params, reqParams, "studentId");
        addParam(params, reqParams, "schoolId");
        addParam(params, reqParams, "courseId");
        addParam(params, reqParams, "classId");
        addParam(params, reqParams, "collectType");

        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getQuestionRecordsListUrl(),
            new ReqParams(UFSParams.ParamType.JSON, reqParams));

        // A non-OK response yields null, which parse treats the same as an empty body.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected List<Question> parse(String responseString) {
        List<Question> collectionList = null;
        // A null or empty body returns null straight away, not an empty list.
        if (TextUtils.isEmpty(responseString)) {
            return null;
        } else {
            collectionList = new ArrayList<Question>();
            try {
                JSONObject obj = new JSONObject(responseString);
                JSONArray jsonArray = obj.getJSONArray("data");
                // An empty "data" array also gives null, as does a JSON error at the top level, so
                // callers see null both for "no questions" and for a failed request.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject collectionObj = jsonArray.getJSONObject(i);
                        Question collection = parseQuestion(collectionObj);
                        // parseQuestion returns null for an entry it could not read; that entry is
                        // skipped and the rest are kept, so the list can be shorter than "data".
                        if (collection != null) {
                            collectionList.add(collection);
                        }
                    }
                } else {
                    collectionList = null;
                }
            } catch (JSONException e) {
                collectionList = null;
            }
        }

        return collectionList;
    }

    private Question parseQuestion(JSONObject questionObj) throws JSONException {
        Question collection = new Question();
        try {
            collection.setId(getString("questionId", questionObj));
            collection.setDescription(getString("description", questionObj));
            collection.setAnalysis(getString("analysis", questionObj));
            collection.setQuestionType(getInt("questionType", questionObj));
            collection.setSolution(getString("solution", questionObj));

            // Record fields are filled only when "records" is present and not null. An empty
            // records array makes getRecordObject throw, and the catch below then drops the
            // question.
            if (!questionObj.isNull("records")) {
                JSONObject recordsObj = getRecordObject(questionObj.getJSONArray("records"));
                if (recordsObj != null) {
                    collection.setStudentAnswer(getString("studentAnswer", recordsObj));
                    // When the chosen record has no student answer, fall back to the UserCache
                    // value stored under a key built from the question id, or null if there is
                    // none.
                    if (TextUtils.isEmpty(collection.getStudentAnswer())) {
                        collection.setStudentAnswer(UserCache.getString("StudentAnswer_QuestionId:_"
                            + collection.getId(), null));
                    }
                    collection.setSourceId(getString("paperId", recordsObj));
                    collection.setSourceName(getString("paperName", recordsObj));
                    collection.setFromFlag(getInt("fromFlag", recordsObj));
                }
            }

            if (!questionObj.isNull("options")) {
                collection.setOptions(parseOptions(questionObj.getJSONArray("options"),
                    collection.getSolution()));
            }

            if (!questionObj.isNull("subExerciseQuestions")) {
                JSONArray subQuestionArray = questionObj.getJSONArray("subExerciseQuestions");
                List<Question> subQuestions = new ArrayList<Question>();
                // Each sub-question goes through this same method, so nesting of any depth is
                // followed.
                for (int i = 0; i < subQuestionArray.length(); i++) {
                    JSONObject subQuestionObj = subQuestionArray.getJSONObject(i);
                    Question subQuestion = parseQuestion(subQuestionObj);
                    if (subQuestion != null) {
                        subQuestions.add(subQuestion);
                    }
                }
                collection.setSubQuestions(subQuestions);
            }
        } catch (Exception e) {
            // Any exception, including one from an option, drops this whole question; a
            // sub-question that fails to parse is left out of its parent's list.
            collection = null;
        }

        return collection;
    }

    /**
     * Returns the record with the largest answeredTime, starting from the first entry. For
     * answered times 100, 300 and 200, the first record is replaced by the second and then kept
     * over the third, so the 300 record is returned.
     */
    private JSONObject getRecordObject(JSONArray jsonArray) throws JSONException {
        JSONObject recordObject = jsonArray.getJSONObject(0);
        for (int i = 0; i < jsonArray.length(); i++) {
            if (recordObject == null) {
                recordObject = jsonArray.getJSONObject(i);
            } else if (isNeedUpdate(recordObject, jsonArray.getJSONObject(i))) {
                recordObject = jsonArray.getJSONObject(i);
            }
        }
        return recordObject;
    }

    private boolean isNeedUpdate(JSONObject recordObject1, JSONObject recordObject2) {
        boolean flag = false;
        try {
            // The current record is replaced only when the candidate's answeredTime is strictly
            // greater. Ties, a missing time on the candidate, or any read failure all keep the
            // current record.
            if (!recordObject2.isNull("answeredTime")
                && getLong("answeredTime", recordObject2) > getLong("answeredTime", recordObject1)) {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    private List<Option> parseOptions(JSONArray optionArray, String solution)
        throws JSONException {
        List<Option> options = null;
        // An empty option array gives null rather than an empty list.
        if (optionArray != null && optionArray.length() > 0) {
            options = new ArrayList<Option>();
            for (int i = 0, len = optionArray.length(); i < len; i++) {
                JSONObject optionobj = optionArray.getJSONObject(i);
                Option option = new Option();
                // org.json's getString throws JSONException when a key is missing, and the
                // exception propagates out, so parseQuestion drops the whole question.
                option.setId(optionobj.getString("id"));
                option.setDescription(optionobj.getString("description"));
                option.setLabel(optionobj.getString("label"));
                // An option is correct when its label appears anywhere in the solution string:
                // with solution "AC", labels A and C are marked correct and B is not. With a null
                // solution the flag is never set.
                if (solution != null) {
                    option.setCorrectOption(solution.contains(option.getLabel()));
                }

                options.add(option);
            }
        }

        return options;
    }
}
