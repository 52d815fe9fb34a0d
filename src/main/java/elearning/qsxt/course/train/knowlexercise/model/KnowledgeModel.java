/*
 * Serializable data holder for one knowledge point: id, name, content, a resource id, an
 * importance index, a mastery rate and a question count. subKnowledges nests child points, so a
 * list of these models forms a tree that classifyByChapter walks recursively.
 */
package elearning.qsxt.course.train.knowlexercise.model;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable lets the whole tree, children included, be placed in an Intent extra or a
 * Bundle, provided the list implementation that is set is itself serializable.
 */
public class KnowledgeModel implements Serializable {
    private int id;
    private String name;
    private String content;
    private String mResId;

    private int importantIndex;
    private double masteredPercent; //掌握率

    /**
     * Has no initializer, so it is null until setSubKnowledges is called; readers must handle null
     * as well as empty.
     */
    private List<KnowledgeModel> subKnowledges;

    private int questionCount;//知识点对应的题目数量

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

    public List<KnowledgeModel> getSubKnowledges() {
        return subKnowledges;
    }

    public void setSubKnowledges(List<KnowledgeModel> subKnowledges) {
        this.subKnowledges = subKnowledges;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }
}
