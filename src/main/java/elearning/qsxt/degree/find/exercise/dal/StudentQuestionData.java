/*
 * Maps one row of student_question through ORMLite: a student's answer to one question of a
 * course, whether it was correct, and whether it is collected. ErrorCollectionDBManager queries
 * these rows by course and student and filters on one of the two flags.
 */
package elearning.qsxt.degree.find.exercise.dal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 学生的作答、对错与收藏（表 student_question）
 */
@DatabaseTable(tableName = "student_question")
public class StudentQuestionData {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "course_id")
    private String courseId;
    @DatabaseField(columnName = "student_id")
    private String studentId;
    @DatabaseField(columnName = "question_id")
    private String questionId;
    @DatabaseField(columnName = "student_answer")
    private String studentAnswer;
    /**
     * The error list selects rows with false here, and the Question built from such a row is
     * marked wrong.
     */
    @DatabaseField(columnName = "is_correct")
    private boolean correct;
    /**
     * The collection list selects rows where this is true whatever the correctness, so one
     * question can appear in both lists.
     */
    @DatabaseField(columnName = "is_collected")
    private boolean collected;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
