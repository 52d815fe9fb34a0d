package elearning.qsxt.course.boutique.denglish.bean.response;

import androidx.room.Entity;

/**
 * A word the user marked in a class: one row of new_word_table, keyed by user, class and word.
 */
@Entity(tableName = "new_word_table", primaryKeys = {"userId", "classId", "wordId"})
public class NewWordDb extends WordMark {

    private int userId;

    public NewWordDb(int classId, int wordId, int status) {
        super(classId, wordId, status);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
