/*
 * Holds one knowledge point as a Serializable bean whose getters and setters do no checks or
 * copying. The subKnowledges list holds child points of the same type, so points nest into a tree
 * of any depth.
 */
package elearning.qsxt.course.train.knowlexercise.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The nested subKnowledges list is an ordinary field, so it is serialized together with the point.
 */
public class Knowledge implements Serializable{
    private int id;
    private String name;
    private String content;


    private int importantIndex;
    /**
     * Unlike the importance index this is a double, and the setter enforces no range.
     */
    private double masteredPercent;
    /**
     * No default list is created, so this stays null until it is set.
     */
    private List<Knowledge> subKnowledges;

    private String mResId;
    private int questionCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessor names keep the field's own spelling, getmResId and setmResId.
     */
    public String getmResId() {
        return mResId;
    }

    public void setmResId(String mResId) {
        this.mResId = mResId;
    }

    public int getImportantIndex() {
        return importantIndex;
    }

    public void setImportantIndex(int importantIndex) {
        this.importantIndex = importantIndex;
    }

    public double getMasteredPercent() {
        return masteredPercent;
    }

    public void setMasteredPercent(double masteredPercent) {
        this.masteredPercent = masteredPercent;
    }

    public List<Knowledge> getSubKnowledges() {
        return subKnowledges;
    }

    public void setSubKnowledges(List<Knowledge> subKnowledges) {
        this.subKnowledges = subKnowledges;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }
}
