/*
 * Gson target for the "data" object of the knowledge-list response: the last studied knowledge id
 * and the list of knowledge points; Gson fills the fields by name, so renaming a field changes
 * which JSON key it reads.
 */
package elearning.qsxt.train.study.knowlexercise.model;

import java.util.List;

public class Exercise {
    private int lastStudyKnowledgeId;
    private List<KnowlModel> knowledgeList;

    public int getLastStudyKnowledgeId() {
        return lastStudyKnowledgeId;
    }

    public void setLastStudyKnowledgeId(int lastStudyKnowledgeId) {
        this.lastStudyKnowledgeId = lastStudyKnowledgeId;
    }

    public List<KnowlModel> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<KnowlModel> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }
}
