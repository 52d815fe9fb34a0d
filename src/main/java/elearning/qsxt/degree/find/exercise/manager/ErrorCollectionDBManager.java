/*
 * Builds the error or collection question list for the current class course and student from the
 * local database. It queries student_question rows, looks up each row's stored question, and
 * parses that JSON with GetOutlineQuestionListManager. It then copies the row's wrong and
 * collected flags onto the result. Any failure is printed, and the method returns the list built
 * so far, possibly empty but never null.
 */
package elearning.qsxt.degree.find.exercise.manager;

import android.content.Context;

import elearning.qsxt.common.App;
import elearning.qsxt.degree.find.exercise.dal.DBHelper;
import elearning.qsxt.degree.find.exercise.dal.QuestionDao;
import elearning.qsxt.degree.find.exercise.dal.QuestionData;
import elearning.qsxt.degree.find.exercise.dal.StudentQuestionDao;
import elearning.qsxt.degree.find.exercise.dal.StudentQuestionData;
import elearning.qsxt.train.course.exercise.model.Question;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从本地数据库读取当前课程、当前学生的错题（collectType 0：答错的题）或收藏（其他值：已收藏的题）。
 * 题目取自 question 表中保存的原始 JSON。
 */
public class ErrorCollectionDBManager {

    public static List<Question> getQuestionList(Context context, int collectType) {
        List<Question> questionList = new ArrayList<>();
        try {
            // Any value other than 0 selects the collection list, so 1 and -1 behave the same.
            boolean isError = collectType == 0;
            StudentQuestionDao studentQuestionDao = new StudentQuestionDao(DBHelper.getInstance().getStudentQuestionDao());
            // For the error list the fourth argument is FALSE and the fifth null; the collection
            // list reverses this with TRUE. Each query therefore filters on exactly one flag.
            List<StudentQuestionData> records = studentQuestionDao.search(App.getClassCouseId(), App.getUser().getStudentId(),
                    null, isError ? Boolean.FALSE : null, isError ? null : Boolean.TRUE);
            QuestionDao questionDao = new QuestionDao(DBHelper.getInstance().getQuestionDao());
            GetOutlineQuestionListManager parser = new GetOutlineQuestionListManager(context);
            for (StudentQuestionData record : records) {
                // One lookup per record, by the question id string stored in that record.
                QuestionData data = questionDao.getById(record.getQuestionId());
                // A record whose question was never stored, or whose JSON no longer parses, is left out.
                Question question = null;
                try {
                    question = data == null || data.getSource() == null ? null
                            : parser.parseQuestion(new JSONObject(data.getSource()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (question != null) {
                    // The flags come from the student record, not from the stored JSON, so they
                    // reflect this student's own state.
                    question.setWrong(!record.isCorrect());
                    question.setCollect(record.isCollected());
                    questionList.add(question);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionList;
    }
}
