/*
 * Pairs an integer group id with a list of CourseKnowledgeResponse entries. Both are set once in
 * the constructor and returned as stored.
 */
package elearning.qsxt.course.newword.model;

import elearning.bean.response.CourseKnowledgeResponse;

import java.util.List;

public class KnowledgeGroup {
    private List<CourseKnowledgeResponse> items;
    private int groupId;

    public KnowledgeGroup(int groupId, List<CourseKnowledgeResponse> items) {
        this.groupId = groupId;
        this.items = items;
    }

    public List<CourseKnowledgeResponse> getItems() {
        return items;
    }

    public int getId() {
        return groupId;
    }
}
