/*
 * Turns a student's quiz answers into one JSON string for saving or submitting. getAnswerJson
 * fills the top-level fields from its arguments and the logged-in user. getStudentQuestionList
 * then filters the answered questions, and getStudentQuestion recurses into sub-questions through
 * that same filter. getQuestion, getQuestionArray and getOptionArray call each other to serialize
 * a Question tree with its options and nested questions.
 */
package elearning.qsxt.degree.course.quiz.util;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.degree.course.quiz.model.Option;
import elearning.qsxt.degree.course.quiz.model.Question;
import elearning.qsxt.degree.course.quiz.model.StudentQuestion;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @note 练习、作业、考试工具类
 *
 */
public class AnswerUtil {
    /**
     * Any exception raised while building, such as a null user or a null question list reaching
     * the loop, is caught and printed, and the method then returns null, so callers must check for
     * null. For example, isSave=true with timeSpent=90 gives operation 0 and timeSpend 90.
     */
    public static String getAnswerJson(int quizType, String quzzId,
                                       List<StudentQuestion> studentQuestions,
                                       boolean isSave, int timeSpent) {

        // Stays null unless every put and the serialization below succeed.
        String result = null;
        try {
            User user = App.getUser();
            JSONObject obj = new JSONObject();

            obj.put("id", quzzId);
            obj.put("operation", isSave ? 0 : 1); //0:保存  1： 提交
            obj.put("type", quizType);
            obj.put("schoolId", user.getSchoolId());
            obj.put("studentId", user.getStudentId());
            obj.put("timeSpend", timeSpent); // 花费时间

            // 学生答案
            obj.put("studentAnswers", getStudentQuestionList(quizType, quzzId, studentQuestions));

            result = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The filter drops a question only when its answer is exactly "" and its type is not 4. For
     * example, answer "" with type 1 is skipped, answer "" with type 4 is kept so its sub-answers
     * still go out, and a null answer is kept because "".equals(null) is false.
     */
    private static JSONArray getStudentQuestionList(int quizType, String quzzId, List<StudentQuestion> studentQuestions) throws JSONException {
        JSONArray array = new JSONArray();
        for (StudentQuestion studentQuestion : studentQuestions) {

            // 跳过未作答的题目（阅读理解题除外）
            if (!("".equals(studentQuestion.getAnswer()) && 4 != studentQuestion.getQuestionType())) {
                array.put(getStudentQuestion(studentQuestion, quizType, quzzId));
            }

        }

        return array;
    }

    /**
     * The student id is read from App.getUser() again for every question, nested ones included.
     * The subStudentQuestions key is written only when the sub list is non-empty, and those
     * children pass through the same empty-answer filter as top-level questions.
     */
    private static JSONObject getStudentQuestion(StudentQuestion studentQuestion, int quizType, String quzzId) throws JSONException {
        JSONObject obj = new JSONObject();
        // 答案ID
        obj.put("id", studentQuestion.getId());
        // 学生ID
        obj.put("studentId", App.getUser().getStudentId());
        // 小题总体答案
        obj.put("answer", studentQuestion.getAnswer());
        // 试卷问题编号
        obj.put("quizQuestionId", studentQuestion.getQuizQuestionId());

        List<StudentQuestion> subList = studentQuestion.getSubStudentQuestions();
        if (!ListUtil.isEmpty(subList)) {
            obj.put("subStudentQuestions", getStudentQuestionList(quizType, quzzId, subList));
        }
        return obj;
    }

    /**
     * Returns null for a null question. Android's org.json removes a key whose put value is null,
     * so the options and questions keys are absent when the helpers below return null.
     */
    private static JSONObject getQuestion(Question question) throws JSONException {
        JSONObject obj = null;
        if (question != null) {
            obj = new JSONObject();
            obj.put("courseId", question.getCourseId());
            obj.put("questionType", question.getQuestionType());
            obj.put("parentId", question.getParentId());
            obj.put("title", question.getTitle());
            obj.put("description", question.getDescription());
            obj.put("solution", question.getSolution());
            obj.put("analysis", question.getAnalysis());
            obj.put("status", question.getStatus());
            obj.put("referenced", question.isReferenced());
            // 选项
            obj.put("options", getOptionArray(question == null ? null : question.getOptionList()));
            // 小题
            obj.put("questions", getQuestionArray(question == null ? null : question.getQuestionList()));
        }
        return obj;
    }

    /**
     * Returns null rather than an empty array when ListUtil reports the list empty, so the parent
     * object carries no questions key. Each element recurses through getQuestion.
     */
    private static JSONArray getQuestionArray(List<Question> questionList) throws JSONException {
        JSONArray value = null;

        if (ListUtil.isEmpty(questionList)) {
            value = null;
        } else {
            value = new JSONArray();
            for (Question questionSub : questionList) {
                value.put(getQuestion(questionSub));
            }
        }
        return value;
    }

    /**
     * Like getQuestionArray, this returns null for an empty list. Otherwise each option becomes an
     * object holding just questionId, label and description.
     */
    private static JSONArray getOptionArray(List<Option> optionList) throws JSONException {
        JSONArray value = null;

        if (ListUtil.isEmpty(optionList)) {
            value = null;
        } else {
            value = new JSONArray();
            for (Option option : optionList) {
                JSONObject optionObj = new JSONObject();
                optionObj.put("questionId", option.getQuestionId());
                optionObj.put("label", option.getLabel());
                optionObj.put("description", option.getDescription());
                value.put(optionObj);
            }
        }
        return value;
    }
}
