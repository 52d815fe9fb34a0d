/*
 * Holds one exam paper (id, name, type, score, total time and its questions), filled by Gson from
 * the exam-content reply. Before display, setCorrectOption derives each option's correct flag from
 * its question's solution. After answering, generalUploadJsonString collects the non-empty student
 * answers from the questions and their sub-questions into the upload JSON, together with the
 * current user's ids and the time spent.
 */
package elearning.qsxt.train.course.exam.model;

import android.text.TextUtils;

import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.course.exercise.model.Option;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.util.ListUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试卷试题总类
 */
public class ExamContent {
    /**
     * Gson maps JSON keys by field name, so the reply must use "quizId"; getId and setId only
     * expose this field under another name.
     */
    private String quizId;
    private String name;
    private int type;

    private double score;
    private long totalTime;
    private List<Question> questions;

    public String getId() {
        return quizId;
    }

    public void setId(String id) {
        quizId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    /**
     * 生成答案上传json格式字符串
     *
     * @param spendTime 所用时间
     * @return 字符串
     */
    public String generalUploadJsonString(long spendTime) {
        // Null is returned both when nothing was answered and when building the JSON fails.
        String result = null;
        try {
            // The student and school ids come from the logged-in user held by App, not from this
            // paper.
            User user = App.getUser();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("studentId", user.getStudentId());
            jsonObject.put("schoolId", user.getSchoolId());
            jsonObject.put("quizId", quizId);
            jsonObject.put("timeSpent", spendTime);
            JSONArray jsonArray = new JSONArray();
            // A question and each of its sub-questions are checked separately. If a parent and two
            // of its sub-questions all have answers, three entries are added.
            for (Question question : questions) {
                //如果答案不为空，添加到提交答案中
                if (!TextUtils.isEmpty(question.getStudentAnswer())) {
                    jsonArray.put(getAnswerObject(question));
                }
                if (!ListUtil.isEmpty(question.getSubQuestions())) {
                    for (Question subQuestion : question.getSubQuestions()) {
                        if (!TextUtils.isEmpty(subQuestion.getStudentAnswer())) {
                            jsonArray.put(getAnswerObject(subQuestion));
                        }
                    }
                }
            }
            // With no answered questions at all, studentAnswers is never added and null is
            // returned, so nothing is uploaded.
            if (jsonArray.length() == 0) return result;
            jsonObject.put("studentAnswers", jsonArray);
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取针对一个问题的答案Json对象
     *
     * @param question 问题对象
     * @return Json对象
     * @throws JSONException 异常
     */
    private JSONObject getAnswerObject(Question question) throws JSONException {
        // Each entry pairs a question id with the raw answer string exactly as the student entered
        // it.
        JSONObject recordJsonObject = new JSONObject();
        recordJsonObject.put("questionId", question.getId());
        recordJsonObject.put("answer", question.getStudentAnswer());
        return recordJsonObject;
    }


    /**
     * 添加正确答案
     */
    public void setCorrectOption() {
        // Only the options of top-level questions are visited here.
        for (Question question : questions) {
            if (!ListUtil.isEmpty(question.getOptions())) {
                for (Option option : question.getOptions()) {
                    // When the solution is empty, the option flags are left as they were.
                    if (!TextUtils.isEmpty(question.getSolution())) {
                        // This is a substring test. With solution "AC" and labels A, B, C, options
                        // A and C become correct and B does not.
                        option.setCorrectOption(question.getSolution().contains(option.getLabel()));
                    }
                }
            }
        }
    }
}
