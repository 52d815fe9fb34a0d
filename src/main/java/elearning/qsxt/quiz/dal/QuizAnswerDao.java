/*
 * Room data-access interface over the quiz_answer table, which holds two kinds of rows told apart
 * by the type column: type 0 rows are saved answers and type 1 rows record the last visited
 * question and sub-question. Every query is scoped by user, school, class, course and quiz, except
 * the user-wide delete.
 */
package elearning.qsxt.quiz.dal;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface QuizAnswerDao {

    /**
     * REPLACE means a row that clashes with an existing key overwrites it instead of failing, so
     * saving the same answers again updates them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertQuizAnswers(List<QuizAnswer> quizAnswers);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertQuestionIdOfLastPosition(QuizAnswer quizAnswer);

    @Query("DELETE FROM quiz_answer WHERE userId = :userId AND schoolId = :schoolId AND classId = :classId " +
            "AND courseId = :courseId AND quizId = :quizId AND type = 1")
    void deleteQuestionIdOfLastPosition(int userId, int schoolId, int classId, int courseId, String quizId);

    @Query("DELETE FROM quiz_answer WHERE userId = :userId AND schoolId = :schoolId AND classId = :classId " +
            "AND courseId = :courseId AND quizId = :quizId AND type = 0")
    void deleteQuizAnswers(int userId, int schoolId, int classId, int courseId, String quizId);

    /**
     * Removes every row for the user across all schools, classes, courses, quizzes and both row
     * types.
     */
    @Query("DELETE FROM quiz_answer WHERE userId=:userId")
    void deleteQuizAnswersByUserId(int userId);
    @Query("SELECT * FROM quiz_answer WHERE userId = :userId AND schoolId = :schoolId AND classId = :classId " +
            "AND courseId = :courseId AND quizId = :quizId AND type = 0")
    Single<List<QuizAnswer>> getQuizAnswers(int userId, int schoolId, int classId, int courseId, String quizId);

    /**
     * Room fills QuestionIdCombination by matching these two column names to its fields; with no
     * matching row the Single fails with EmptyResultSetException, as the generated code shows.
     */
    @Query("SELECT questionId, subQuestionId FROM quiz_answer WHERE userId = :userId AND schoolId = :schoolId " +
            "AND classId = :classId AND courseId = :courseId AND quizId = :quizId AND type = 1")
    Single<QuestionIdCombination> getQuestionIdOfLastPosition(int userId, int schoolId, int classId, int courseId, String quizId);

    /**
     * Holds only the two selected columns; its field names must stay equal to the column names for
     * Room's mapping to work.
     */
    class QuestionIdCombination {
        String questionId;
        String subQuestionId;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getSubQuestionId() {
            return subQuestionId;
        }

        public void setSubQuestionId(String subQuestionId) {
            this.subQuestionId = subQuestionId;
        }
    }

}
