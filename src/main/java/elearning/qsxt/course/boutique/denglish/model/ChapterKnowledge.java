/*
 * Pairs a chapter id with that chapter's list of course knowledge responses, fixed at construction
 * and exposed read-only through getters.
 */
package elearning.qsxt.course.boutique.denglish.model;

import elearning.bean.response.CourseKnowledgeResponse;

import java.util.List;

public class ChapterKnowledge {

    private int chapterId;
    private List<CourseKnowledgeResponse> knowledgeList;

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * getKnowledgeList.
     */
    public ChapterKnowledge(int chapterId, List<CourseKnowledgeResponse> knowledges)  {
        this.chapterId = chapterId;
        this.knowledgeList = knowledges;
    }

    public int getChapterId() {
        return chapterId;
    }

    public List<CourseKnowledgeResponse> getKnowledgeList() {
        return knowledgeList;
    }
}
