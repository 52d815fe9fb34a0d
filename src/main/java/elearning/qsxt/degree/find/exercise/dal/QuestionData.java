/*
 * Maps one row of the question table: the question's own id, course, parent, type, and the full
 * question JSON in source. Rows are keyed by a generated id that is separate from question_id.
 * ErrorCollectionDBManager looks questions up by question id and parses source back into a
 * Question.
 */
package elearning.qsxt.degree.find.exercise.dal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 试题（表 question）；source 为试题的 JSON
 */
@DatabaseTable(tableName = "question")
public class QuestionData {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "question_id")
    private String questionId;
    @DatabaseField(columnName = "course_id")
    private String courseId;
    @DatabaseField(columnName = "parent_id")
    private String parentId;
    @DatabaseField(columnName = "type")
    private int type;
    /**
     * If this is null or fails to parse as JSON, ErrorCollectionDBManager leaves that question out
     * of both the error list and the collection list.
     */
    @DatabaseField(columnName = "source")
    private String source;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
