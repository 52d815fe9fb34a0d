/*
 * Fetches the knowledge-point tree of a course for a student and turns it into ChapterInfo objects
 * with answer counts. getResponseString posts the student, school and course ids. parse hands the
 * top-level "data" array to parseData. parseData builds a JsonArrayParser whose parseItem fills
 * one chapter and calls parseData again on "subKnowledgeInfo", so every level of the tree is
 * parsed by the same code.
 */
package elearning.qsxt.train.course.exercise.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.ChapterInfo;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取题库下知识点列表Manager
 */
public class GetExerciseListManager extends AbstractManager<List<ChapterInfo>> {

    public GetExerciseListManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle params) {
        List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
        addParam(params, reqParams, "studentId");
        addParam(params, reqParams, "schoolId");
        addParam(params, reqParams, "courseId");

        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getKnowledgeUrl(),
            new ReqParams(UFSParams.ParamType.JSON, reqParams));

        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }


    @Override
    protected List<ChapterInfo> parse(String responseString) {
        List<ChapterInfo> chapterList = null;
        // A null or empty body, which getResponseString returns for a non-OK response, leaves the
        // result null. A missing "data" array or malformed JSON also gives null.
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject obj = new JSONObject(responseString);
                chapterList = parseData(obj.getJSONArray("data"));

            } catch (JSONException e) {
                chapterList = null;
            }
        }

        return chapterList;
    }

    /**
     * 解析知识点列表
     */
    private List<ChapterInfo> parseData(final JSONArray array) throws JSONException {
        JsonArrayParser<ChapterInfo> parser = new JsonArrayParser<ChapterInfo>() {

            @Override
            protected ChapterInfo parseItem(JSONObject obj) throws JSONException {
                ChapterInfo chapterItem = new ChapterInfo();
                // Any exception while filling this item makes parseItem return null for this
                // chapter instead of failing the whole array.
                try {
                    chapterItem.setKnowledgeId(ParserJSONUtil.getString("knowledgeId", obj));
                    chapterItem.setChapterName(ParserJSONUtil.getString("name", obj));
                    chapterItem.setTotalCount(ParserJSONUtil.getInt("totalCount", obj));
                    chapterItem.setAnswerCount(ParserJSONUtil.getInt("answeredCount", obj));
                    chapterItem.setCorrectCount(ParserJSONUtil.getInt("correctCount", obj));

                    // The per-type counts are read only when the array exists and is non-empty;
                    // otherwise setQuestionTypes is never called for this chapter.
                    if (!obj.isNull("questionTypeCount")
                        && obj.getJSONArray("questionTypeCount").length() != 0) {
                        JSONArray questionTypeCountArray = obj.getJSONArray("questionTypeCount");
                        List<ChapterInfo.QuestionType> questionTypeList = new ArrayList<>();
                        for (int j = 0; j < questionTypeCountArray.length(); j++) {
                            // QuestionType is an inner class, so each instance is created through
                            // the chapter it belongs to.
                            ChapterInfo.QuestionType questionType = chapterItem.new QuestionType();
                            // Each entry pairs a "type" with a "count", both read as ints.
                            questionType.setQuestionType(ParserJSONUtil.getInt("type", questionTypeCountArray.getJSONObject(j)));
                            questionType.setQuestionCount(ParserJSONUtil.getInt("count", questionTypeCountArray.getJSONObject(j)));
                            questionTypeList.add(questionType);
                        }

                        chapterItem.setQuestionTypes(questionTypeList);
                    }

                    if (!obj.isNull("subKnowledgeInfo")
                        && obj.getJSONArray("subKnowledgeInfo").length() != 0) {
                        // Children are parsed by calling the outer parseData recursively, and the
                        // whole child list is added in one call. An exception thrown out of that
                        // nested parse reaches the catch below and drops this chapter.
                        chapterItem.addChildChapter(GetExerciseListManager.this.parseData(obj.getJSONArray("subKnowledgeInfo")));
                    }

                } catch (Exception e) {
                    chapterItem = null;
                }

                return chapterItem;
            }
        };

        return parser.parse(array);
    }
}
