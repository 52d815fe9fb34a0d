package elearning.qsxt.course.newword.model;

/**
 * A stored word's status in one word book: the row of new_word_table read back for upload. The id
 * is the word id and the action its status.
 */
public class WordStatus {

    private int classId;
    private int id;
    private int action;

    public WordStatus(int classId, int wordId, int status) {
        this.classId = classId;
        this.id = wordId;
        this.action = status;
    }

    public int getClassId() {
        return classId;
    }

    public int getId() {
        return id;
    }

    public int getAction() {
        return action;
    }
}
