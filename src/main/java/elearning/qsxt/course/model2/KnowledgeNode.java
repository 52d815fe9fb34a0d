/*
 * Serializable data holder for one knowledge point, which forms a tree through its list of
 * sub-knowledges. It carries a name, content text, an importance index, a mastered percentage, a
 * question count and a resource id string. Getters and setters are plain, with no checks or
 * defaults beyond Java's zero and null, so a new node has a null name, content and child list.
 */
package elearning.qsxt.course.model2;

import java.io.Serializable;
import java.util.List;

public class KnowledgeNode implements Serializable {
    private String content;
    private int id;
    private int importantIndex;
    private double masteredPercent;
    private String name;
    private int questionCount;
    /**
     * Nothing here sets this list, so it stays null until setSubKnowledges is called; code that
     * walks the tree must handle null as well as empty.
     */
    private List<KnowledgeNode> subKnowledges;
    private String mResId;

    public String getContent() {return content;}
    public int getId() {return id;}
    public int getImportantIndex() {return importantIndex;}
    public double getMasteredPercent() {return masteredPercent;}
    public String getName() {return name;}
    public int getQuestionCount() {return questionCount;}
    public List<KnowledgeNode> getSubKnowledges() {return subKnowledges;}
    public String getmResId() {return mResId;}
    public void setContent(String content) {this.content = content;}
    public void setId(int id) {this.id = id;}
    public void setImportantIndex(int importantIndex) {this.importantIndex = importantIndex;}
    public void setMasteredPercent(double masteredPercent) {this.masteredPercent = masteredPercent;}
    public void setName(String name) {this.name = name;}
    public void setQuestionCount(int questionCount) {this.questionCount = questionCount;}
    public void setSubKnowledges(List<KnowledgeNode> subKnowledges) {this.subKnowledges = subKnowledges;}
    public void setmResId(String mResId) {this.mResId = mResId;}
}
