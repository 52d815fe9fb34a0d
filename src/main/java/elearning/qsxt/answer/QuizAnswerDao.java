/*
 * Declares the storage operations for quiz answers, keyed by user, school, class, course and quiz,
 * with the implementation splitting objective and subjective rows by the type column. Reads return
 * RxJava Singles, so their query runs on subscription, while writes run at once on the calling
 * thread.
 */
package elearning.qsxt.answer;

import io.reactivex.Single;

import java.util.List;

public interface QuizAnswerDao {

    public void deleteObjectiveAnswers(int userId, int schoolId, int classId, String courseId, String quizId);

    public void insertAnswer(QuizAnswer quizAnswer);

    public void insertAnswers(List<QuizAnswer> list);

    public Single<List<QuizAnswer>> getObjectiveAnswers(int userId, int schoolId, int classId, String courseId, String quizId);

    void replaceAnswer(QuizAnswer answer);

    public void deleteSubjectiveAnswers(int userId, int schoolId, int classId, String courseId, String quizId);

    public Single<QuestionIds> getSubjectiveKeys(int userId, int schoolId, int classId, String courseId, String quizId);

    /**
     * Holds only the two key columns of one subjective row, as returned by getSubjectiveKeys.
     */
    class QuestionIds {
        public String getQuestionId() {
            return questionId;
        }

        public String getSubQuestionId() {
            return subQuestionId;
        }

        String questionId;

        String subQuestionId;

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setSubQuestionId(String subQuestionId) {
            this.subQuestionId = subQuestionId;
        }
    }
}
