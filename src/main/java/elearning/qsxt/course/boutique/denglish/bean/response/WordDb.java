package elearning.qsxt.course.boutique.denglish.bean.response;

import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * One word of a class's word list: a row of word_table, keyed by class, week and word id.
 * desc and sentence hold the JSON arrays that WordDataUtil parses.
 */
@Entity(tableName = "word_table", primaryKeys = {"classId", "week", "id"})
public class WordDb {

    private int classId;

    private int week;

    private int id;

    private String word;

    private String speech;

    private String desc;

    private String sentence;

    /**
     * Whether the list shows this word's meanings; kept on screen only, never stored.
     */
    @Ignore
    private boolean showDesc;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getSpeech() {
        return speech;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public boolean isShowDesc() {
        return showDesc;
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }
}
