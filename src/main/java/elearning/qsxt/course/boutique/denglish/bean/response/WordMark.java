/*
 * Maps a Room result of three integer columns, class id, word id and status, into an object.
 * Status is 0 unless the constructor or setter assigns another value.
 */
package elearning.qsxt.course.boutique.denglish.bean.response;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

public class WordMark {

    /**
     * Room skips this constructor, so it builds objects through the three-argument one, whose
     * parameter names match the fields.
     */
    @Ignore
    public WordMark(){}

    public WordMark(int classId, int wordId, int status) {
        this.classId = classId;
        this.wordId = wordId;
        this.status = status;
    }

    @ColumnInfo(name = "classId")
    private int classId;

    @ColumnInfo(name = "wordId")
    private int wordId;

    @ColumnInfo(name = "status")
    private int status = 0;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
