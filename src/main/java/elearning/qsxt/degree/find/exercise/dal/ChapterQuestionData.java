/*
 * Maps one row of the chapter_question table through ORMLite, linking a question id to a chapter
 * of a course. Each row gets its own generated key, and the annotations declare no unique column.
 * The same question and chapter pair can therefore be stored twice unless the inserting code
 * checks.
 */
package elearning.qsxt.degree.find.exercise.dal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 试题与章节对应（表 chapter_question）
 */
@DatabaseTable(tableName = "chapter_question")
public class ChapterQuestionData {
    /**
     * ORMLite assigns this key on insert, so new rows leave it unset. The class gives it no
     * accessor.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "course_id")
    private String courseId;
    @DatabaseField(columnName = "chapter_id")
    private String chapterId;
    @DatabaseField(columnName = "chapter_name")
    private String chapterName;
    @DatabaseField(columnName = "question_id")
    private String questionId;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
