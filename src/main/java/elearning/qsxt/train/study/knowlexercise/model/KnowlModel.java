/*
 * Describes one knowledge point as a node in a tree. The class has getters only, so values come
 * from deserialization. Because subKnowledges holds the same type and the class is Serializable,
 * serializing one node carries its subtree along with it.
 */
package elearning.qsxt.train.study.knowlexercise.model;

import java.io.Serializable;
import java.util.List;

/**
 * 知识点（Gson 按字段名填充）：重要程度、掌握百分比、题目数，以及下级知识点
 */
public class KnowlModel implements Serializable {
    private int id;
    private String name;
    private String content;
    private int importantIndex;
    /**
     * Stored as an int, so a percentage arrives as a whole number.
     */
    private int masteredPercent;
    private int questionCount;
    private List<KnowlModel> subKnowledges;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getImportantIndex() {
        return importantIndex;
    }

    public int getMasteredPercent() {
        return masteredPercent;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public List<KnowlModel> getSubKnowledges() {
        return subKnowledges;
    }
}
