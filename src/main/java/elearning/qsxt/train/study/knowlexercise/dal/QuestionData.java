/*
 * Maps one locally stored practice question to a row of the knowl_question table through ORMLite
 * annotations. Each row ties a question to a student, a course and a type id. It keeps the
 * question as serialized text along with the student's answer, and tracks the answered and
 * collected states as strings. Several fields are written only through setters and persisted by
 * ORMLite.
 */
package elearning.qsxt.train.study.knowlexercise.dal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地知识点练习题（表 knowl_question）：source 为试题的 JSON；is_answered、is_collected
 * 以文本 "1" / "0" 保存
 */
@DatabaseTable(tableName = "knowl_question")
public class QuestionData {
    /**
     * Row key assigned by the database on insert, separate from questionId.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "student_id")
    private String studentId;
    @DatabaseField(columnName = "course_id")
    private String courseId;
    @DatabaseField(columnName = "type_id")
    private int typeId;
    @DatabaseField(columnName = "question_id")
    private String questionId;
    @DatabaseField(columnName = "source")
    private String source;
    @DatabaseField(columnName = "student_answer")
    private String studentAnswer;
    /**
     * Defaults to "0", so a newly created row is stored as not answered unless set otherwise.
     */
    @DatabaseField(columnName = "is_answered")
    private String answered = "0";
    @DatabaseField(columnName = "is_collected")
    private String collected = "0";

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the stored string, not a boolean; compare it with "1" to test the state.
     */
    public String isCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }
}
