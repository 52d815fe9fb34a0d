/*
 * Maps one row of the paper_question table through ORMLite, linking a question to a paper within a
 * course. Like the chapter table, each row gets a generated key.
 */
package elearning.qsxt.degree.find.exercise.dal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 试题与试卷对应（表 paper_question）
 */
@DatabaseTable(tableName = "paper_question")
public class PaperQuestionData {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "course_id")
    private String courseId;
    @DatabaseField(columnName = "paper_id")
    private String paperId;
    /**
     * The paper name is stored in every row beside paperId, so a paper of 20 questions holds its
     * name 20 times.
     */
    @DatabaseField(columnName = "paper_name")
    private String paperName;
    @DatabaseField(columnName = "question_id")
    private String questionId;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
