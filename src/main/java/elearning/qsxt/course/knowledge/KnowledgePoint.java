/*
 * Serializable data holder for one knowledge point: its name and content text, numeric id,
 * importance index, mastered percentage, question count and a list of child points, which nests
 * these objects into a tree. All fields are read and written only through plain getters and
 * setters with no checks, so null or empty values pass through unchanged.
 */
package elearning.qsxt.course.knowledge;

import java.io.Serializable;
import java.util.List;

public class KnowledgePoint implements Serializable
{
    private String content;
    private int id;
    private int importantIndex;
    private double masteredPercent;
    private String name;
    private int questionCount;
    //下级KnowledgePoint
    private List<KnowledgePoint> subKnowledges;

    /**
     * Its accessors keep the m prefix in their names, as getmResId and setmResId.
     */
    private String mResId;
    
    
    public String getContent()
    {
        return this.content;
    }
    
    public int getId()
    {
        return this.id;
    }
    
    public int getImportantIndex()
    {
        return this.importantIndex;
    }
    
    public double getMasteredPercent()
    {
        return this.masteredPercent;
    }

    public String getName()
    {
        return this.name;
    }
    
    public int getQuestionCount()
    {
        return this.questionCount;
    }
    
    /**
     * Returns the stored list itself, so changes made through it change this point's children; it
     * is null if never set.
     */
    public List<KnowledgePoint> getSubKnowledges()
    {
        return this.subKnowledges;
    }

    public String getmResId() {
        return mResId;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public void setImportantIndex(int importantIndex)
    {
        this.importantIndex = importantIndex;
    }
    
    public void setMasteredPercent(double masteredPercent)
    {
        this.masteredPercent = masteredPercent;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setQuestionCount(int questionCount)
    {
        this.questionCount = questionCount;
    }
    
    /**
     * Stores the given reference as is, without copying it.
     */
    public void setSubKnowledges(List<KnowledgePoint> subKnowledges)
    {
        this.subKnowledges = subKnowledges;
    }

    public void setmResId(String mResId) {
        this.mResId = mResId;
    }
}
